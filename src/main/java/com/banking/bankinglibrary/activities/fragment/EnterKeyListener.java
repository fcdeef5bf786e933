/*
 * Key listener for the login screen that turns the Enter key into a login attempt.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {

    public final LoginFragment fragment;

    public EnterKeyListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        // Enter is reported as handled even while a login is in progress, so the key is consumed
        // without starting a second attempt.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (LoginFragment.loginInProgress == false) {
                fragment.saveTempCredentialsAndRetry();
            }
            handled = true;
        }
        return handled;
    }
}
