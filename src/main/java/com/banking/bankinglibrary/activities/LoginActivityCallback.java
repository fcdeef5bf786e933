/*
 * LoginActivityBase's constructor registers this listener, so the login activity's injection
 * starts once its context becomes available; the Context argument itself is never read.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Forwards onContextAvailable() to injectOnce(), which guards against repeats.
 */
public final class LoginActivityCallback implements OnContextAvailableListener {
    public final LoginActivityBase owner;

    public LoginActivityCallback(LoginActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.injectOnce();
    }
}
