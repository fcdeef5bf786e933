/*
 * An input filter that keeps a text field's content to an integer from 1 to 999. It builds the
 * text an edit would produce and rejects edits that leave the text unparseable or outside that
 * range.
 */
package input.filter;

import android.text.InputFilter;
import android.text.Spanned;

public final class NumberRangeFilter implements InputFilter
{
    public final int maxValue;
    public final int minValue;
    
    public NumberRangeFilter() {
        this.minValue = 1;
        this.maxValue = 999;
    }
    
    // Accepts the edit only if the resulting text is a number within the range.
    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned spanned, final int dstart, final int dend) {
        boolean inRange = false;
        int value;
        int min;
        try {
            final int prefixEnd = dstart;
            // Rebuilds the would-be text from the kept prefix, the inserted source and the kept
            // suffix. For example, typing "5" after "12" gives 125, which is in range. Typing "9"
            // after "999" gives 9999, which is rejected.
            value = Integer.parseInt(spanned.subSequence(0, prefixEnd).toString() + source + spanned.subSequence(dend, spanned.length()));
            min = this.minValue;
            final int max = this.maxValue;
            if (min <= value && value <= max) {
                inRange = true;
            }
            if (inRange) {
                // Returning null lets the framework keep the source text unchanged.
                return null;
            }
        }
        catch (NumberFormatException ex) {}
        // Reached for non-numeric or out-of-range results. The empty replacement drops the
        // inserted text.
        return "";
    }
}
