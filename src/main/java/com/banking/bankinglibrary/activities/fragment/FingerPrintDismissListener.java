/*
 * Dialog button handler that resyncs the fingerprint switch with the fragment's stored state, then
 * dismisses the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class FingerPrintDismissListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintDismissListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.updateSwitchState();
        dialogInterface.dismiss();
    }
}
