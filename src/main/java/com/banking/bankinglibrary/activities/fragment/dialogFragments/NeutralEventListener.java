/*
 * Click handler that posts its DialogNeutralEvent to the store from Utils.getFeatureStore().
 * ConfirmationDialog uses it for a neutral button that has an event.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;

import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Listener class for when the neutral is clicked.
 */
public final class NeutralEventListener implements DialogInterface.OnClickListener {

    public final DialogNeutralEvent neutralEvent;

    public NeutralEventListener(DialogNeutralEvent event) {
        neutralEvent = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The dialog closes itself after this returns.
        Utils.getFeatureStore().post(neutralEvent);
    }
}
