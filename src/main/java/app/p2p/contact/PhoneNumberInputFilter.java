/*
 * Caps input at 14 characters while in phone mode and passes other input unchanged. With the
 * no-argument constructor, the mode is worked out while typing: an edit whose text matches
 * Patterns.PHONE turns it on, and it stays on while the field held text before each edit. The int
 * constructor fixes phone mode on.
 */
package app.p2p.contact;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;

/**
 * Input filter that limits the length of phone number input.
 */
public final class PhoneNumberInputFilter implements InputFilter {

    public final boolean phoneForced;

    public boolean phoneMode;

    public PhoneNumberInputFilter() {
        this.phoneForced = false;
        this.phoneMode = false;
    }

    public PhoneNumberInputFilter(int flag) {
        this.phoneForced = true;
        this.phoneMode = true;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!phoneForced) {
            if (!phoneMode) {
                phoneMode = Patterns.PHONE.matcher(source).matches();
            } else {
                phoneMode = dest.length() > 0;
            }
        }

        if (!phoneMode) {
            return null;
        }

        // Limit phone number input to 14 characters
        int keep = 14 - (dest.length() - (dend - dstart));
        // keep is 14 minus the length that remains after the replaced range. With 12 characters
        // kept and 5 typed, keep is 2, so only the first 2 are accepted. Returning null accepts
        // the whole edit, and "" rejects it.
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }
        keep += start;
        // Backs off one character so a surrogate pair is never cut in half.
        if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
            return "";
        }
        return source.subSequence(start, keep);
    }
}
