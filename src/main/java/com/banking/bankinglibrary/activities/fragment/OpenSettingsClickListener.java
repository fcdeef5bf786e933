/*
 * Dialog button handler for the fingerprint settings fragment that opens the system Settings
 * screen and then dismisses the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    public final FingerPrintSettingsFragment fragment;

    public OpenSettingsClickListener(final FingerPrintSettingsFragment fragment) {
            this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Started through the fragment with request code 0, so any result is returned to that
        // fragment.
        fragment.startActivityForResult(intent, 0);
        dialog.dismiss();
    }
}
