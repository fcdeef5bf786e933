/*
 * Click handler that passes a tap on the check deposit confirmation screen to the fragment's
 * onDoneClicked.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class CheckDepositConfirmClickListener implements View.OnClickListener {
    public final CheckDepositConfirmationFragment fragment;

    public CheckDepositConfirmClickListener(CheckDepositConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onDoneClicked();
    }
}
