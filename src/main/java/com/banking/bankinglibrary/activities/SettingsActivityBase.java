/*
 * The constructor registers PushNotificationLandingCallback, which calls injectOnce(); the first
 * call sets dispatched and passes this activity, as a SettingsActivity, to the component's
 * SettingsListener.onSettingsReady.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class SettingsActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public SettingsActivityBase() {
        addOnContextAvailableListener(new PushNotificationLandingCallback(this));
    }

    @Override
    public final void injectOnce() {
        if (!dispatched) {
            this.dispatched = true;
            ((SettingsListener) generatedComponent()).onSettingsReady((SettingsActivity) this);
        }
    }
}
