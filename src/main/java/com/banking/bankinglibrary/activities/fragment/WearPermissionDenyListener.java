/*
 * Dialog button handler for the quick balance settings, used for the wear permission deny choice.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.banking.PrefsStore;

public final class WearPermissionDenyListener implements DialogInterface.OnClickListener {
    public final QuickBalanceSettingsFragment fragment;

    public WearPermissionDenyListener(final QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        // The enable flow starts before false is written to isWearPermissionEnabled, so the stored
        // flag still holds its previous value while the flow starts.
        QuickBalanceSettingsFragment.startEnableFlow(fragment);
        PrefsStore.putBoolean("isWearPermissionEnabled", false);
    }
}
