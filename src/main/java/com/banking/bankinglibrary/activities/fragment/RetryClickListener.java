/*
 * Dialog button handler for the bill pay fragment that clears its dialog state and then taps the
 * amount row in code.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {

    public final BillPayFragment fragment;

    public RetryClickListener(final BillPayFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.clearDialogState();
        // performClick fires the row's click listener just as a user tap would.
        fragment.amountRow.performClick();
    }
}
