/*
 * Confirms turning fingerprint login off. It clears the stored biometric preferences, refreshes
 * the settings switch and logs the user out when the active session is a fingerprint login.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.banking.PrefsStore;
import app.biometric.FingerprintController;

import com.banking.bankinglibrary.controller.BankingFragment;

public final class FingerPrintEnableClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintEnableClickListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String previousUserID = PrefsStore.getString(androidx.media.a_2.X());
        // Read before clearBiometricPreferences runs, so the logout decision uses the stored value
        // as it was before the clear.
        boolean needToLogout =
                BankingFragment.isSessionActive() && "fingerprint_login".equals(previousUserID);
        FingerprintController.getInstance().clearBiometricPreferences();
        FingerPrintSettingsFragment fragment = this.fragment;
        fragment.updateSwitchState();

        // The session is checked again because updateSwitchState runs between the two checks.
        if (BankingFragment.isSessionActive() && needToLogout) {
            fragment.logoutWithXSell(false, false);
        }
    }
}
