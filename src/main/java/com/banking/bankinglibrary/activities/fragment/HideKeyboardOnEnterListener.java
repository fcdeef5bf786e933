/*
 * Editor action listener for the login fragment that hides the soft keyboard when the action comes
 * from the Enter key.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class HideKeyboardOnEnterListener implements TextView.OnEditorActionListener {

    public final LoginFragment fragment;

    public HideKeyboardOnEnterListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

        // The event is null when the action comes from the keyboard's own action button, so
        // getKeyCode throws; the catch handles that case by hiding the keyboard anyway.
        try {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                InputMethodManager inputMgr = (InputMethodManager) fragment.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(fragment.userIdField.getWindowToken(), 0);
            }
        } catch (Exception e) {
            InputMethodManager inputMgr = (InputMethodManager) fragment.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(fragment.userIdField.getWindowToken(), 0);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
