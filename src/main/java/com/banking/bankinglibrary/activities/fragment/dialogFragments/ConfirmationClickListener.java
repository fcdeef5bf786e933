/*
 * Click handler that posts one fixed DialogConfirmationEvent to the store from
 * Utils.getFeatureStore(). ConfirmationDialog attaches it to its positive button when an event was
 * supplied.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Listener class for when the confirmation is clicked.
 *
 */
public final class ConfirmationClickListener implements DialogInterface.OnClickListener {

    public final DialogConfirmationEvent confirmationEvent;

    public ConfirmationClickListener(DialogConfirmationEvent event) {
        confirmationEvent = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // No dismiss call is needed here, because AlertDialog closes itself after a button
        // listener returns.
        Utils.getFeatureStore().post(confirmationEvent);
    }
}
