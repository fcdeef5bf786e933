/*
 * Dialog button listener that clears the bill-pay confirmation fragment's dialog state on any
 * button press, ignoring which button was pressed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class BillPayDialogClickListener implements DialogInterface.OnClickListener {
    public final BillPayConfirmationFragment fragment;
    public BillPayDialogClickListener(BillPayConfirmationFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.clearDialogState();
    }
}
