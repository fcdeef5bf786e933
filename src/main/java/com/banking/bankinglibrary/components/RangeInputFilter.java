package com.banking.bankinglibrary.components;

import android.text.InputFilter;
import android.text.Spanned;

import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;

import java.util.regex.Pattern;

/**
 * <p>
 * The type Range input filter used for two inputs for the starting input value and end input value.
 * </p>
 */
public final class RangeInputFilter implements InputFilter {
    public float maxValue;
    public float minValue;

    /**
     * Constructs RangeInputFilter object
     *
     * @param min The minimum value of the range
     * @param max The maximum value of the range
     */
    public RangeInputFilter(String min, String max) {
        maxValue = 100000000F;
        try {
            String max2 = max;
            Pattern pattern = Pattern.compile("[^\\d.]");
            max2 = pattern.matcher(max2).replaceAll("");

            String min2 = min;
            min2 = pattern.matcher(min2).replaceAll("");
            try {
                minValue = Float.parseFloat(min2);
            } catch (NumberFormatException nfe) {
                Utils.logIfEnabled();
            }
            maxValue = Float.parseFloat(max2);
        } catch (NumberFormatException nfe) {
            nfe.getMessage();
            Utils.logIfEnabled();
        }
    }

    /**
     * Validate if the input value does not exceed the upper bound of the range;
     * values below the lower bound are allowed so they can be typed digit by digit
     *
     * @param source The source value
     * @param start int
     * @param end int
     * @param dest The destination value
     * @param dstart int
     * @param dend int
     * @return null to accept the input, an empty string to reject it
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inputStr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        try {
            float input = AmountFormatUtils.parseAmount(inputStr);
            if (maxValue > minValue ? input <= maxValue : input <= minValue) {
                return null;
            }
            return "";
        } catch (NumberFormatException nfe) {
            return null;
        }
    }
}
