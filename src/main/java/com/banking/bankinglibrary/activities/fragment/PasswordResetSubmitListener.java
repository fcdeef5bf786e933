/*
 * Submit handler for the password reset screen. It builds a change-password request from the
 * session's pending user id and the two password fields, then sends it through the fragment's
 * sendRequestWithLoading.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import app.banking.AndroidIdCipher;
import app.session.SessionManager;

import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;

public final class PasswordResetSubmitListener implements View.OnClickListener {
    public final PasswordResetFragment fragment;
    public PasswordResetSubmitListener(PasswordResetFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        String userId = AndroidIdCipher.decryptWithAndroidId((SessionManager.getInstance()).pendingUserId);
        PasswordResetFragment frag = fragment;
        String newPass = frag.newPasswordInput.getText().toString();
        String oldPass = frag.currentPasswordInput.getText().toString();
        // The constructor takes the user id, then the new password, then the current password;
        // swapping the last two would put each password in the wrong slot.
        frag.sendRequestWithLoading(new ChangePasswordInfoObj(userId, newPass, oldPass));
    }
}
