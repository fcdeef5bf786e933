/*
 * InputFilter that accepts an edit only if the resulting text, with non-digits removed, holds
 * between 1 and maxDigits digits.
 */
package com.banking.bankinglibrary.components;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class DigitLimitInputFilter implements InputFilter {
    public final Pattern digitPattern;

    public DigitLimitInputFilter(int maxDigits) {
        this.digitPattern = Pattern.compile("^\\d{1," + maxDigits + "}");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sb = TextUtils.concat(new CharSequence[]{dest.subSequence(0, dstart), source.subSequence(start, end), dest.subSequence(dend, dest.length())}).toString();
        String replaceAll = sb.replaceAll("[^0-9]", "");
        // Rejection returns an empty replacement: with maxDigits 4, turning "12-34" into "12-345"
        // strips to 5 digits and is refused. A deletion's source is already empty, so returning
        // empty still lets it happen.
        if (!this.digitPattern.matcher(replaceAll).matches()) {
            return "";
        }
        return null;
    }
}
