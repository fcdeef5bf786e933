package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/**
 * Buttons of the check deposit screen's dialogs, by action. 1: the amount mismatch dialog's "use
 * the amount I entered": the dialog closes and the check goes on with the entered amount.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final CheckDepositFragment fragment;
    public final int action;

    public FragmentClickListener(CheckDepositFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            fragment.clearDialogState();
            fragment.submitCheck(fragment.getAmountText());
        }
    }
}
