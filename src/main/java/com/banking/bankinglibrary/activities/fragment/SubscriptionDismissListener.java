package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * Dropping the reference lets the fragment create a new bottom sheet next time.
 * On the edit screen's confirmation it is the button listener that only dismisses the
 * subscription dialog, whichever button was pressed.
 */
public final class SubscriptionDismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnClickListener {
    public final SRTCreateSubscriptionConfigurationFragment fragment;
    public final SRTEditSubscriptionFragment editFragment;

    public SubscriptionDismissListener(SRTCreateSubscriptionConfigurationFragment fragment) {
        this.fragment = fragment;
        this.editFragment = null;
    }

    public SubscriptionDismissListener(SRTEditSubscriptionFragment fragment) {
        this.fragment = null;
        this.editFragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.bottomSheet = null;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.editFragment.dismissDialog();
    }
}
