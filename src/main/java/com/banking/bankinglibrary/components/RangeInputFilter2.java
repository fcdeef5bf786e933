/*
 * InputFilter that allows an edit only if the whole resulting text parses as a number from 1 to
 * 99.
 */
package com.banking.bankinglibrary.components;

import android.text.InputFilter;
import android.text.Spanned;

import com.banking.bankinglibrary.utils.Utils;

public final class RangeInputFilter2 implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // Example: "9" plus "5" gives 95, which passes, while "100", "0" or text containing a
            // letter returns empty and rejects the insert. Emptied text also fails to parse, but a
            // deletion's source is already empty, so the deletion still goes through.
            if (Long.parseLong(result) < 1 || Long.parseLong(result) > 99) {
                return "";
            }
        } catch (NumberFormatException e) {
            e.getMessage();
            Utils.logIfEnabled();
            return "";
        }
        return null;
    }

}
