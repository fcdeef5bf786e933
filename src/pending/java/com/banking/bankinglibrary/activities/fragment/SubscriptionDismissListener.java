package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * Dropping the reference lets the fragment create a new bottom sheet next time.
 */
public final class SubscriptionDismissListener implements DialogInterface.OnDismissListener {
    public final SRTCreateSubscriptionConfigurationFragment fragment;

    public SubscriptionDismissListener(SRTCreateSubscriptionConfigurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.bottomSheet = null;
    }
}
