/*
 * Handles presses on a quick-balance settings dialog; since which is ignored, every button
 * dismisses the dialog and then asks the fragment to resync its switch state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and syncs the switch state.
 */
public final class QuickBalanceSettingsClickListener implements DialogInterface.OnClickListener {
    public final QuickBalanceSettingsFragment quickBalanceSettingsFragment;

    public QuickBalanceSettingsClickListener(QuickBalanceSettingsFragment quickBalanceSettingsFragment) {
        this.quickBalanceSettingsFragment = quickBalanceSettingsFragment;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        quickBalanceSettingsFragment.syncSwitchState();
    }
}
