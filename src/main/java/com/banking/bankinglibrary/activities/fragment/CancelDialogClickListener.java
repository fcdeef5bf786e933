/*
 * Dialog button handler for the bill pay fragment that clears the fragment's dialog state
 * whichever button was pressed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final BillPayFragment fragment;

    public CancelDialogClickListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.clearDialogState();
    }
}
