/*
 * Base for the post-login conditions screen. The constructor registers
 * PostLoginConditionsCallback, and injectOnce passes this activity to handlePostLoginConditions
 * once, guarded by handled. The cast requires the concrete class to be
 * PostLoginConditionsActivity.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class PostLoginConditionsBaseActivity extends IFSActivityController {
    public boolean handled = false;

    public PostLoginConditionsBaseActivity() {
        addOnContextAvailableListener(new PostLoginConditionsCallback(this));
    }

    @Override
    public final void injectOnce() {
        if (handled) {
            return;
        }
        handled = true;
        ((PostLoginConditionsListener) generatedComponent()).handlePostLoginConditions((PostLoginConditionsActivity) this);
    }
}
