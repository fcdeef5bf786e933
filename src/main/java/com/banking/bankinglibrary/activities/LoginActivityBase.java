/*
 * The constructor registers LoginActivityCallback; on the first context-available event,
 * injectOnce() sets dispatched and hands this activity to the component's
 * LoginActivityListener.handleLogin.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class LoginActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public LoginActivityBase() {
        addOnContextAvailableListener(new LoginActivityCallback(this));
    }

    @Override
    public final void injectOnce() {
        // Later calls return at once.
        if (!dispatched) {
            this.dispatched = true;
            ((LoginActivityListener) generatedComponent()).handleLogin((LoginActivity) this);
        }
    }
}
