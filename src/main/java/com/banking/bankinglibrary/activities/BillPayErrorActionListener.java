/*
 * Handles an error-dialog choice for BillPayActivity: BACK closes the activity unless isLocked is
 * set, and every other action is ignored.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

public final class BillPayErrorActionListener implements ErrorDialogFragment.ActionListener {
    public final BillPayActivity activity;

    public BillPayErrorActionListener(BillPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionSelected(ErrorStatus.Action action) {
        // Calling equals on the constant means a null action does nothing instead of throwing.
        if (ErrorStatus.Action.BACK.equals(action)) {
            BillPayActivity billPayActivity = activity;
            if (!billPayActivity.isLocked) {
                billPayActivity.finish();
            }
        }
    }
}
