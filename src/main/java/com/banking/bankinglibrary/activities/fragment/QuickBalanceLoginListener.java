/*
 * Handles the dialog choice that sends the user from quick balance settings to log in. The toggle
 * is switched off, the dialog is closed, LoginActivity is started and the settings activity is
 * finished.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;

public final class QuickBalanceLoginListener implements DialogInterface.OnClickListener {
    public final QuickBalanceSettingsFragment fragment;

    public QuickBalanceLoginListener(QuickBalanceSettingsFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        QuickBalanceSettingsFragment host = fragment;
        // The switch is reset before leaving, so it does not show as on for a choice that sent the
        // user to log in.
        host.toggleSwitch.setChecked(false);

        dialog.dismiss();
        Context ctx = host.hostContext;
        Intent intent = new Intent(ctx, LoginActivity.class);
        host.startActivity(intent);
        host.finishActivity();
    }
}
