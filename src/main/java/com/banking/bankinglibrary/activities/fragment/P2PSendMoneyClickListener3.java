/*
 * Send-money button handler that runs the fragment's static validation. Only when validation
 * passes does it record a payment-initiated analytics event and show the confirmation dialog; a
 * failed validation does nothing here.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.analytics.IfsAppState;

public final class P2PSendMoneyClickListener3 implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;
    public P2PSendMoneyClickListener3(P2PSendMoneyFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(final View v) {
        P2PSendMoneyFragment frag = fragment;
        if (P2PSendMoneyFragment.validateAndProceed(frag)) {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_INITIATED);
            frag.showConfirmDialog();
        }
    }
}
