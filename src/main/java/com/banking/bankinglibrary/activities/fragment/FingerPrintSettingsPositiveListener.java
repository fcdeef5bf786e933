/*
 * Clears the stored biometric preferences when a dialog button is pressed, then refreshes the
 * fragment's switch. It logs out only when a session is active and the stored login choice was
 * "fingerprint_login".
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.controller.BankingFragment;

import app.biometric.FingerprintController;
import app.banking.PrefsStore;

public final class FingerPrintSettingsPositiveListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintSettingsPositiveListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String preferredLogin = PrefsStore.getString(androidx.media.a_2.X());
        // The stored value is read and tested before clearBiometricPreferences runs, so the logout
        // decision reflects the setting as it was before clearing.
        boolean isFingerPrintPreferred = BankingFragment.isSessionActive() && ("fingerprint_login".equals(preferredLogin));
        FingerprintController.getInstance().clearBiometricPreferences();
        fragment.updateSwitchState();
        if (BankingFragment.isSessionActive() && isFingerPrintPreferred) {
            fragment.logoutWithXSell(false, false);
        }
    }
}
