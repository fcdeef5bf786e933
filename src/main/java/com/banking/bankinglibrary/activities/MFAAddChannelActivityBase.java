/*
 * The constructor registers MFAAddChannelCallback; on the first context-available event,
 * injectOnce() sets dispatched and passes this activity to the component's
 * MFAAddChannelListener.handleAddChannel.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MFAAddChannelActivityBase extends IFSActivityController {
    public boolean dispatched = false;

    public MFAAddChannelActivityBase() {
        addOnContextAvailableListener(new MFAAddChannelCallback(this));
    }

    @Override
    public final void injectOnce() {
        // Later calls return at once, even if the event fires again.
        if (!dispatched) {
            this.dispatched = true;
            ((MFAAddChannelListener) generatedComponent()).handleAddChannel((MFAAddChannelActivity) this);
        }
    }
}
