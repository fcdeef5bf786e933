/*
 * Registers a context-available callback in the constructor; when the context arrives,
 * injectOnce() passes this activity to the component's AccountDetailRouter at most once.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class AccountDetailActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public AccountDetailActivityBase() {
        addOnContextAvailableListener(new AccountDetailCallback(this));
    }

    @Override
    public final void injectOnce() {
        // The flag turns every later call into a no-op.
        if (!dispatched) {
            this.dispatched = true;
            ((AccountDetailRouter) generatedComponent()).route((AccountDetailActivity) this);
        }
    }
}
