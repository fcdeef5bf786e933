/*
 * Dialog button listener that, for any button, clears the dialog state of the
 * MFAPollStatusFragment it was built with.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class MfaPollCancelListener implements DialogInterface.OnClickListener {
    public final MFAPollStatusFragment fragment;

    public MfaPollCancelListener(MFAPollStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.clearDialogState();
    }
}
