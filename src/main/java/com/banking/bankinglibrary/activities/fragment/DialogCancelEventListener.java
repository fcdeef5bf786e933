package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.utils.Utils;
import events.DialogCancelledEvent;

/**
 * Publishes a cancel event when a dialog is cancelled.
 */
public final class DialogCancelEventListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Each cancel posts a new event on the shared event bus.
        Utils.getEventBus().post(new DialogCancelledEvent());
    }
}
