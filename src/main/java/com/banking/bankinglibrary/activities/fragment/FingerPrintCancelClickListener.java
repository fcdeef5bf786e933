/*
 * Cancel handler for the fingerprint settings dialog: turns the fingerprint switch back off, then
 * dismisses the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class FingerPrintCancelClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintCancelClickListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.fingerprintSwitch.setChecked(false);
        dialogInterface.dismiss();
    }
}
