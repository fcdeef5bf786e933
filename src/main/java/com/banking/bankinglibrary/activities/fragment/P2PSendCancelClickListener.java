/*
 * Cancel button on the P2P send-money confirmation dialog: records an analytics state, then
 * dismisses the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.view.View;

import com.banking.bankinglibrary.analytics.IfsAppState;

import tracking.AnalyticsTracker;

public final class P2PSendCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final P2PSendMoneyFragment fragment;

    public P2PSendCancelClickListener(P2PSendMoneyFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL);
        dialog.dismiss();
        // Clears the fragment's flag so the confirmation dialog can be shown again.
        fragment.dialogShowing = false;
    }
}
