/*
 * Dialog button handler for TransferAmountFragment whose action is fixed at construction: choice 0
 * opens the subscription editor, and any other choice clears the pending delete.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;

public final class SubscriptionChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final TransferAmountFragment owner;

    public SubscriptionChoiceListener(final TransferAmountFragment owner, final int choice) {
        this.choice = choice;
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch(choice) {
            case 0:
                // The static flag is set before the launch, and this branch returns without
                // clearing dialog state.
                TransferAmountFragment.accessibilityFlag = true;
                final Intent i = new Intent(owner.hostContext, SRTEditSubscriptionActivity.class);
                // Launched through the owner's result launcher, so the editor's result is
                // delivered back to that fragment's callback.
                owner.activityResultLauncher.launch(i);
                return;
            default:
                owner.clearDialogState();
                owner.clearDeleteTarget();
                break;
        }
    }
}
