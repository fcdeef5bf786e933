/*
 * Editor action listener for the send-money screen that shows the message view when the keyboard's
 * Done action is pressed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SendMoneyEditorListener implements TextView.OnEditorActionListener {
    public final P2PSendMoneyFragment fragment;

    public SendMoneyEditorListener(final P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.showMessageView();
        }
        // Returning false lets the editor continue with its default Done handling.
        return false;
    }
}
