/*
 * Applies a user ID chosen from the login screen's user list. It records whether the ID matches
 * the decrypted value stored under j0(true), puts the ID in the masked field, focuses the next
 * empty field and clears the dialog reference.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.banking.AndroidIdCipher;
import app.session.SessionManager;

public final class ChooseUserSelectListener implements kotlin.jvm.functions.Function1<String, Void> {
    public final LoginFragment fragment;

    public ChooseUserSelectListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void invoke(String userID) {
        SessionManager.getInstance().tinAccountSelected = userID.equals(
                AndroidIdCipher.decryptStoredValue(
                        androidx.media.a_2.j0(
                                true)));
        fragment.userIdField.setMaskedText(userID);
        fragment.focusEmptyField();
        fragment.chooseUserDialog = null;
        // The login listener is optional, so it is called only when one is set.
        if (fragment.listener != null) {
            fragment.listener.onLoginCancelled();
        }
        return null;
    }
}
