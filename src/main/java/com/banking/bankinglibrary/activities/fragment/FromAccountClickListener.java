/*
 * Handles clicks on the send-money screen's from-account field. It records an analytics state,
 * then has the fragment's static helper open the selection dialog in from-account mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.analytics.IfsAppState;

import tracking.AnalyticsTracker;

public final class FromAccountClickListener implements View.OnClickListener {
    public final P2PSendMoneyFragment sendMoneyFragment;

    public FromAccountClickListener(P2PSendMoneyFragment p2PSendMoneyFragment) {
        sendMoneyFragment = p2PSendMoneyFragment;
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before the dialog opens, so each tap is counted.
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_FROM_FIELD_UPDATED);
        P2PSendMoneyFragment.showSelectionDialog(sendMoneyFragment, P2PSendMoneyFragment.SendMoneyDialogType.FROM_ACCOUNT);
    }
}
