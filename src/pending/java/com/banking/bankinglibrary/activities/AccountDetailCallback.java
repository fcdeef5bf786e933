package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to the owner's injectOnce().
 */
public final class AccountDetailCallback implements d.b_2 {
    public final AccountDetailActivityBase owner;

    public AccountDetailCallback(AccountDetailActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
