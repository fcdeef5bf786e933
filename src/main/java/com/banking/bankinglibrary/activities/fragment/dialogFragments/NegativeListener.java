/*
 * Cancel-button handler for TextInputDialogFragment. It tells the fragment's listener, if any,
 * through onCancelled and then dismisses the fragment.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

/**
 * Listener that is executed when the negative button is clicked.
 *
 */
public final class NegativeListener implements DialogInterface.OnClickListener {

    public final TextInputDialogFragment dialog;

    public NegativeListener(TextInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.listener != null) {
            dialog.listener.onCancelled();
        }

        // Dismisses even when no listener is set.
        dialog.dismiss();
    }
}
