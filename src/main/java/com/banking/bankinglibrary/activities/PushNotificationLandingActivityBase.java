/*
 * The constructor registers an ActivityActionCallback as context-available listener; injectOnce()
 * passes this activity to the component's PushNotificationLandingListener.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class PushNotificationLandingActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public PushNotificationLandingActivityBase() {
        addOnContextAvailableListener(new ActivityActionCallback(this));
    }

    // Hands this activity to the generated component only the first time.
    @Override
    public final void injectOnce() {
        // Because dispatched is set before the handler runs, a re-entrant call during handling
        // also returns early.
        if (!dispatched) {
            this.dispatched = true;
            ((PushNotificationLandingListener) generatedComponent()).handlePushLanding((PushNotificationLandingActivity) this);
        }
    }
}
