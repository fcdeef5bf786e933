/*
 * Clears the dialog state, then routes on the session's MFA display numbers: none sends the user
 * to add a channel, and one or more send the user to confirm an identifier.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import app.session.SessionManager;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/** Listener for the try-again button of the poll status dialog. */
public final class MFAPollTryAgainListener implements DialogInterface.OnClickListener {
    public final MFAPollStatusFragment fragment;

    public MFAPollTryAgainListener(MFAPollStatusFragment src) { this.fragment = src; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MFAPollStatusFragment slf = fragment;
        slf.clearDialogState();

        // The MFA data container must be in the session, because it is cast and read without a
        // null check.
        boolean hasId = !((MFADataContainer) SessionManager.getInstance()
                .getDataContainer(MFADataContainer.class.getName()))
                .getDisplayNumberList().isEmpty();

        if (!hasId) {
            Intent i = new Intent(slf.hostContext, MFAAddChannelActivity.class);
            i.putExtra("keyTryAgain", true);
            // This put replaces the boolean from the line above under the same key, so the
            // add-channel activity receives the int 3.
            i.putExtra("keyTryAgain", 3);
            slf.launchActivity(i, true, true);
        } else {
            Intent i = new Intent(slf.hostContext, MFAConfirmIdActivity.class);
            i.putExtra("keyTryAgain", true);
            slf.launchActivity(i, true, true);
        }
    }
}
