/*
 * Editor-action listener for the MFA add-channel screen. It hides the soft keyboard from the phone
 * number field and returns false, so the TextView still treats the action as unhandled.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class MfaAddChannelEditorListener implements TextView.OnEditorActionListener {
    public final MFAAddChannelFragment fragment;
    public MfaAddChannelEditorListener(MFAAddChannelFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        MFAAddChannelFragment frag = fragment;
        try {
            // For IME actions not caused by a key press, the event is null; the resulting
            // exception is caught below, so the keyboard is hidden for those actions too.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                final InputMethodManager imm = (InputMethodManager) frag.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(frag.phoneNumberEditText.getWindowToken(), 0);
            }
        } catch (final Exception oops) {
            final InputMethodManager imm = (InputMethodManager) frag.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(frag.phoneNumberEditText.getWindowToken(), 0);
        }
        return false;
    }
}
