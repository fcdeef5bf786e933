/*
 * Text watcher for the password reset screen. Each edit passes the full new text to
 * updatePasswordRules from onTextChanged, so the rules are re-evaluated on every keystroke. The
 * before and after callbacks do nothing.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordResetTextWatcher implements TextWatcher {
    public final PasswordResetFragment fragment;
    public PasswordResetTextWatcher(PasswordResetFragment fragment) { this.fragment = fragment; }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
        PasswordResetFragment frag = fragment;
        frag.updatePasswordRules(s);
    }
}
