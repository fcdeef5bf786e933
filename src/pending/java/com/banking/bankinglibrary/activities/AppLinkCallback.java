package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to injectOnce(), which guards against repeats.
 */
public final class AppLinkCallback implements d.b_2 {
    public final AppLinkActivityBase owner;

    public AppLinkCallback(AppLinkActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
