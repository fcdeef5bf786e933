/*
 * OK-button handler for TextInputDialogFragment. It passes the fragment's getInputText() result to
 * its listener, if any, through onTextEntered, then dismisses the fragment.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

/**
 * Listener that is executed when the positive button is clicked.
 *
 */
public final class PositiveListener implements DialogInterface.OnClickListener {

    public final TextInputDialogFragment dialog;

    public PositiveListener(TextInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.listener != null) {
            // The text is read before dismiss() runs below.
            dialog.listener.onTextEntered(dialog.getInputText());
        }

        dialog.dismiss();
    }
}
