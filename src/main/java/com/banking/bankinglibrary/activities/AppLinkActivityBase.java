/*
 * The constructor registers AppLinkCallback; on the first context-available event, injectOnce()
 * sets dispatched and passes this activity, cast to AppLinkActivity, to the component's
 * AppLinkListener.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class AppLinkActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public AppLinkActivityBase() {
        addOnContextAvailableListener(new AppLinkCallback(this));
    }

    @Override
    public final void injectOnce() {
        if (!dispatched) {
            this.dispatched = true;
            ((AppLinkListener) generatedComponent()).onAppLinkReady((AppLinkActivity) this);
        }
    }
}
