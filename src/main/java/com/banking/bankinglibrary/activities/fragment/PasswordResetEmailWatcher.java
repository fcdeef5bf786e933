/*
 * Email-field watcher for password reset that asks the fragment to re-evaluate its submit button
 * on every change. The before and after callbacks are empty.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordResetEmailWatcher implements TextWatcher {
    public final PasswordResetFragment fragment;

    public PasswordResetEmailWatcher(PasswordResetFragment passwordResetFragment) {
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
        // Runs during each edit, so the button state follows every keystroke, paste and deletion.
        this.fragment.updateSubmitButtonState();
    }
}
