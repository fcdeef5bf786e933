/*
 * Handles a dialog button by asking the SRT view fragment to clear its dialog state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class SRTViewDialogClickListener implements DialogInterface.OnClickListener {
    public final SRTViewFragment srtViewFragment;

    public SRTViewDialogClickListener(SRTViewFragment sRTViewFragment) {
        srtViewFragment = sRTViewFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog and the pressed button are not used, and the dialog is not dismissed here.
        srtViewFragment.clearDialogState();
    }
}
