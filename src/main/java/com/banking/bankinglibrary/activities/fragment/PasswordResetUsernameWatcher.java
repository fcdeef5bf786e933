/*
 * Username-field watcher for password reset that forwards the current text to
 * updateConfirmationRules on each change. The other callbacks do nothing.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordResetUsernameWatcher implements TextWatcher {
    public final PasswordResetFragment fragment;

    public PasswordResetUsernameWatcher(PasswordResetFragment passwordResetFragment) {
        this.fragment = passwordResetFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes the live CharSequence, so the fragment sees the text as it stands after this
        // edit.
        this.fragment.updateConfirmationRules(s);
    }
}
