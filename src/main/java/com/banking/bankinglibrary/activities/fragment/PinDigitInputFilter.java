/*
 * Keeps only the digits of each edit and shortens them so the field never holds more than two
 * characters; returning null leaves the edit as typed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only digits into the days-before-due-date field, at most two of them.
 */
public final class PinDigitInputFilter implements InputFilter {

    private static final int MAX_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // Room is two minus what stays of the field after the edit: with "7" in the field and "45"
        // typed after it, room is 1, so only "4" is kept.
        final int room = MAX_DIGITS - (dest.length() - (dend - dstart));
        if (kept.length() > room) {
            kept.setLength(Math.max(room, 0));
        }
        return kept.length() == end - start ? null : kept.toString();
    }
}
