/*
 * Base for the MFA confirm ID screen. The constructor registers a context callback, and injectOnce
 * passes this activity to the generated component's handleConfirmId once, guarded by handled. The
 * cast requires the concrete class to be MFAConfirmIdActivity.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MfaConfirmIdBaseActivity extends IFSActivityController{
    public boolean handled = false;

    public MfaConfirmIdBaseActivity() {
        addOnContextAvailableListener(new ControllerCallback(this));
    }

    @Override
    public final void injectOnce() {
        if (handled) {
            return;
        }
        handled = true;
        ((MFAConfirmIdListener) generatedComponent()).handleConfirmId((MFAConfirmIdActivity) this);
    }
}
