package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to injectOnce(), which guards against repeats.
 */
public final class LoginActivityCallback implements d.b_2 {
    public final LoginActivityBase owner;

    public LoginActivityCallback(LoginActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
