/*
 * The constructor registers MCWQRSetupCallback; on the first context-available event, injectOnce()
 * sets dispatched and passes this activity to the component's MCWQRSetupListener.handleQrSetup.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MCWQRSetupActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public MCWQRSetupActivityBase() {
        addOnContextAvailableListener(new MCWQRSetupCallback(this));
    }

    @Override
    public final void injectOnce() {
        // Later calls return at once.
        if (!dispatched) {
            this.dispatched = true;
            ((MCWQRSetupListener) generatedComponent()).handleQrSetup((MCWQRSetupActivity) this);
        }
    }
}
