/*
 * Click listener that closes whichever dialog was clicked, whatever button was pressed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * Dismisses the clicked dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
