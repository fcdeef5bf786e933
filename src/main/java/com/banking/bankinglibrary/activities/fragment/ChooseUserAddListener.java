/*
 * Handles the result of the choose-user dialog on the login screen by keeping one of two stored
 * user IDs and removing the other. The Boolean picks the side. true keeps the value found under
 * j0(true) and removes the one under j0(false); false does the reverse. The kept value is
 * decrypted into the user ID field, focus moves to the next empty field, and the dialog reference
 * is cleared. Each branch also writes preference flags.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import app.banking.AndroidIdCipher;
import app.banking.PrefsStore;

public final class ChooseUserAddListener implements kotlin.jvm.functions.Function1<Boolean, Void> {
    public final LoginFragment fragment;

    public ChooseUserAddListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void invoke(Boolean reset) {
        boolean resetAll = reset;
        fragment.switchUserButton.setVisibility(View.INVISIBLE);
        String primaryUser = androidx.media.a_2.j0(true);
        String secondaryUser = androidx.media.a_2.j0(false);
        // In the true branch, the flag keyed by e0(false) is set false and "BmaCurrentUser" is set
        // true; the false branch only sets the flag keyed by e0(true) to false.
        if (resetAll) {
            PrefsStore.remove(secondaryUser);
            String decrypted = AndroidIdCipher.decryptStoredValue(primaryUser);
            fragment.userIdField.setMaskedText(decrypted);
            fragment.focusEmptyField();
            fragment.chooseUserDialog = null;
            PrefsStore.putBoolean(androidx.media.a_2.e0(false), false);
            PrefsStore.putBoolean("BmaCurrentUser", true);
        } else {
            PrefsStore.remove(primaryUser);
            String decrypted = AndroidIdCipher.decryptStoredValue(secondaryUser);
            fragment.userIdField.setMaskedText(decrypted);
            fragment.focusEmptyField();
            fragment.chooseUserDialog = null;
            PrefsStore.putBoolean(androidx.media.a_2.e0(true), false);
        }
        return null;
    }
}
