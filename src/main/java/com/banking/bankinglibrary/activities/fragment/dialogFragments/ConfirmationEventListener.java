/*
 * Click handler that posts its DialogConfirmationEvent to the store from Utils.getFeatureStore().
 * SimpleConfirmationDialog uses it for its only button.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Listener class for when the confirmation is clicked.
 */
public final class ConfirmationEventListener implements DialogInterface.OnClickListener {

    public final DialogConfirmationEvent confirmationEvent;

    public ConfirmationEventListener(DialogConfirmationEvent event) {
        confirmationEvent = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // With a null event, the click does nothing beyond the dialog's own closing.
        if (confirmationEvent != null) {
            Utils.getFeatureStore().post(confirmationEvent);
        }
    }
}
