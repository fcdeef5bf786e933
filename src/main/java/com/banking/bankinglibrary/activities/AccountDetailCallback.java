/*
 * AccountDetailActivityBase registers this listener on itself, tying the context-available event
 * to its one-time injection.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Forwards onContextAvailable() to the owner's injectOnce().
 */
public final class AccountDetailCallback implements OnContextAvailableListener {
    public final AccountDetailActivityBase owner;

    public AccountDetailCallback(AccountDetailActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The context argument is unused, and the owner's dispatched flag ignores later calls.
        owner.injectOnce();
    }
}
