package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.banking.PrefsStore;

import com.banking.bankinglibrary.utils.QuickBalanceManager;

/**
 * The Disable QuickBalance OnClick listener.
 */
public final class QuickBalanceDisableClickListener implements DialogInterface.OnClickListener {
    /**
     * Enclosing fragment.
     */
    public final QuickBalanceSettingsFragment fragment;

    /**
     * Constructor for the QuickBalanceDisableClickListener.
     * @param frag fragment which the listener is attached to
     */
    public QuickBalanceDisableClickListener(final QuickBalanceSettingsFragment frag) {
        super();
        fragment = frag;
    }

    /**
     * Callback for the disable dialog.
     * @param dialogInterface dialog to handle click
     * @param clicked button on the dialog that was clicked
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int clicked) {
        // Clear OAuth token.
        QuickBalanceManager.getInstance();
        PrefsStore.remove("qb_enabled_id");
        PrefsStore.remove("qb_oauth_token");

        // Set QuickBalance setting to off.
        PrefsStore.putBoolean("is_quickbalance_on", false);
        fragment.syncSwitchState();

        // Update Wear settings to be off.
        PrefsStore.putBoolean("isWearPermissionEnabled", false);
        fragment.updateWidget();
    }
}
