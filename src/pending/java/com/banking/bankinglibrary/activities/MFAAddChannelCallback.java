package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to the owner's injectOnce(). Repeated calls are harmless.
 */
public final class MFAAddChannelCallback implements d.b_2 {
    public final MFAAddChannelActivityBase owner;

    public MFAAddChannelCallback(MFAAddChannelActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
