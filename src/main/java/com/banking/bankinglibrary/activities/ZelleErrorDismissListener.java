package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

/**
 * Closes the Zelle screen once its error dialog is dismissed, whatever the action.
 */
public final class ZelleErrorDismissListener implements ErrorDialogFragment.ActionListener {
    public final JackHenryZelleActivity activity;
    public final int code;

    public ZelleErrorDismissListener(JackHenryZelleActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onActionSelected(ErrorStatus.Action action) {
        activity.finish();
    }
}
