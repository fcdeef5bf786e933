package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to the owner's injectOnce(). Repeated calls are harmless.
 */
public final class MCWServiceCallback implements d.b_2 {
    public final MCWServiceActivityBase owner;

    public MCWServiceCallback(MCWServiceActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
