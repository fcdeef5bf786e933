/*
 * Base for the MFA poll status screen. The constructor registers MfaPollStatusCallback, whose
 * context event calls injectOnce, and injectOnce passes this activity to handlePollStatus once.
 * The cast requires the concrete class to be MFAPollStatusActivity.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MfaPollStatusBaseActivity extends IFSActivityController {
    public boolean handled = false;

    public MfaPollStatusBaseActivity() {
        addOnContextAvailableListener(new MfaPollStatusCallback(this));
    }

    @Override
    public final void injectOnce() {
        if (handled) {
            return;
        }
        handled = true;
        ((MFAPollStatusListener) generatedComponent()).handlePollStatus((MFAPollStatusActivity) this);
    }
}
