/*
 * Calls the send-money fragment's enableInputs when the keyboard's Done action fires.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listener for editor action for {@link P2PSendMoneyFragment}
 */
public final class P2PEditorActionListener implements TextView.OnEditorActionListener {
    public final P2PSendMoneyFragment fragment;

    public P2PEditorActionListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int enter, KeyEvent event) {
        if (enter == EditorInfo.IME_ACTION_DONE) {
            fragment.enableInputs();
        }
        // Returning false leaves the action unconsumed, so the TextView's default Done handling,
        // such as hiding the keyboard, still runs.
        return false;
    }
}
