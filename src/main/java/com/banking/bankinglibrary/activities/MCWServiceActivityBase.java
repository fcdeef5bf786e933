/*
 * The constructor registers MCWServiceCallback; on the first context-available event, injectOnce()
 * sets dispatched and passes this activity to the component's MCWServiceListener.handleService.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MCWServiceActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public MCWServiceActivityBase() {
        addOnContextAvailableListener(new MCWServiceCallback(this));
    }

    @Override
    public final void injectOnce() {
        // Later calls return at once.
        if (!dispatched) {
            this.dispatched = true;
            ((MCWServiceListener) generatedComponent()).handleService((MCWServiceActivity) this);
        }
    }
}
