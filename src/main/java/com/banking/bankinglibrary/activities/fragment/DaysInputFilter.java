/*
 * Checks the field's whole resulting text, not just the inserted characters.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that accepts a single digit from 1 to 5.
 */
public final class DaysInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Resulting length is the current text minus the replaced range plus the new text. Typing
        // 4 after 3 gives 1 - 0 + 1 = 2, which is rejected, while a deletion (empty source)
        // passes.
        if (source != null && dest.length() - (dend - dstart) + source.length() <= 1 &&
                "12345".contains(source)) {
            return source;
        }
        return "";
    }
}
