package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to the owner's injectOnce(). Repeated calls are harmless.
 */
public final class MCWQRSetupCallback implements d.b_2 {
    public final MCWQRSetupActivityBase owner;

    public MCWQRSetupCallback(MCWQRSetupActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
