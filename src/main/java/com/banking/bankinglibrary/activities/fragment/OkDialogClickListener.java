/*
 * Dialog button handler that clears the transfer amount fragment's dialog state and re-enables its
 * transfer action.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class OkDialogClickListener implements DialogInterface.OnClickListener {
    public final TransferAmountFragment fragment;

    public OkDialogClickListener(TransferAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.clearDialogState();
        fragment.setTransferEnabled(true);
    }
}
