/*
 * Click handler that posts its DialogRejectionEvent to the store from Utils.getFeatureStore().
 * ConfirmationDialog uses it for a negative button that has an event.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Listener class for when the rejection is clicked.
 */
public final class RejectionEventListener implements DialogInterface.OnClickListener {

    public final DialogRejectionEvent rejectionEvent;

    public RejectionEventListener(DialogRejectionEvent event) {
        rejectionEvent = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The dialog closes itself after this returns, as AlertDialog does for any button.
        Utils.getFeatureStore().post(rejectionEvent);
    }
}
