/*
 * Closes the dialog on any button press, ignoring which button it was, so it can back a plain
 * dismiss action.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }
}
