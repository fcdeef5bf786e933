/*
 * Routes a dialog button click to one of three fragment types, chosen by the action code given at
 * construction. Every branch first clears the owner's dialog state. Only the check-deposit branch
 * goes on to open a review screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

/**
 * Handles dialog clicks for {@link CheckDepositFragment}, {@link LoginFlowFragment} and
 * {@link RDCGetStartedFragment}.
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final BankingFragment owner;
    public final int actionType;

    public DialogActionClickListener(BankingFragment owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast in each branch requires the owner to match the code: 0 needs a
        // CheckDepositFragment, 1 a LoginFlowFragment, and any other value an
        // RDCGetStartedFragment. A mismatch throws ClassCastException.
        switch (actionType) {
            case 0: {
                CheckDepositFragment owner = (CheckDepositFragment) this.owner;
                int REQUEST_CODE = CheckDepositFragment.requestType;
                owner.clearDialogState();
                RDCImageProcessDataContainer container = CheckDepositFragment.loadImageProcessContainer();
                // When the loaded image-process container says the back image should show, review
                // opens with 1002 and the back-side error data. Otherwise, including when no
                // container loads, it opens with 1001 and the front-side data.
                if (container != null && container.shouldShowBackImage()) {
                    owner.startReviewActivity(1002, owner.backHasError, CheckDepositFragment.backHardErrors);
                } else {
                    owner.startReviewActivity(1001, owner.frontHasError, CheckDepositFragment.frontHardErrors);
                }
                break;
            }
            case 1: {
                BankingFragment owner = (LoginFlowFragment) this.owner;
                boolean isLoginFlowActive = LoginFlowFragment.mfaStarted;
                owner.clearDialogState();
                break;
            }
            default: {
                BankingFragment owner = (RDCGetStartedFragment) this.owner;
                int INITIAL_STATE = RDCGetStartedFragment.INITIAL_STATE;
                owner.clearDialogState();
                break;
            }
        }
    }
}
