/*
 * Handles a fingerprint-settings dialog button by turning the fingerprint switch off and then
 * dismissing the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class FingerPrintDisableClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fingerPrintFragment;

    public FingerPrintDisableClickListener(FingerPrintSettingsFragment fingerPrintSettingsFragment) {
        fingerPrintFragment = fingerPrintSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        fingerPrintFragment.fingerprintSwitch.setChecked(false);
        // The switch is cleared first, so the screen already shows the disabled state when the
        // dialog closes.
        dialogInterface.dismiss();
    }
}
