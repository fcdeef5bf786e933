/*
 * Handles a dialog button on the fingerprint settings screen by sending the user to log in again.
 * It turns the fingerprint switch off, dismisses the dialog, starts LoginActivity from the
 * fragment's hostContext and then finishes the current activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;

public final class FingerPrintSettingsLoginListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintSettingsLoginListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FingerPrintSettingsFragment fingerPrintSettingsFragment = fragment;
        fingerPrintSettingsFragment.fingerprintSwitch.setChecked(false);
        dialog.dismiss();
        fingerPrintSettingsFragment.startActivity(new Intent(fingerPrintSettingsFragment.hostContext, LoginActivity.class));
        fingerPrintSettingsFragment.finishActivity();
    }
}
