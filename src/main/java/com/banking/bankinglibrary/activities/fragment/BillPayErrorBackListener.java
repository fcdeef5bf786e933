/*
 * Closes the e-bill enrollment fragment's activity when the error dialog reports the BACK action,
 * and ignores every other action.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

public final class BillPayErrorBackListener implements ErrorDialogFragment.ActionListener {
    public final BillPayEBillEnrollmentFragment fragment;

    public BillPayErrorBackListener(BillPayEBillEnrollmentFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onActionSelected(ErrorStatus.Action action) {
        // Calling equals on the constant means a null action does nothing instead of throwing.
        if (ErrorStatus.Action.BACK.equals(action)) {
            fragment.finishActivity();
        }
    }
}
