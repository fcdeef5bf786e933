/*
 * Editor action listener that submits the phone number when the keyboard reports Done. Other
 * actions are ignored.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the phone number when the IME action is Done.
 */
public final class SecondFactorEditorActionListener implements TextView.OnEditorActionListener {
    public final P2PSharedSecretFragment fragment;

    public SecondFactorEditorActionListener(P2PSharedSecretFragment p2PSharedSecretFragment) {
        this.fragment = p2PSharedSecretFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only IME_ACTION_DONE submits; Next, Go, Send and hardware Enter events pass through
        // untouched.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.submitPhoneNumber();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after a submit.
        return false;
    }
}
