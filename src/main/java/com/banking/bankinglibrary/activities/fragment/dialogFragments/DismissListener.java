/*
 * Click handler that dismisses the dialog it is attached to.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

/**
 * Listener class for when the dialog is dismissed.
 *
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    public final int type;

    public DismissListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Every value of type, 0 or any other, ends in dismiss(), so type does not change the
        // result.
        switch (type) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
