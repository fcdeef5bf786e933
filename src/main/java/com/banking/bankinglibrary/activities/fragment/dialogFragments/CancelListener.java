package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

/**
 * Listener class that cancels the dialog when clicked.
 *
 */
public final class CancelListener implements DialogInterface.OnClickListener {

    /**
     * Cancel rather than dismiss, so any cancel listener registered on the dialog also runs.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
