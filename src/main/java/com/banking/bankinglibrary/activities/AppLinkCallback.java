/*
 * AppLinkActivityBase's constructor registers this bridge, so that activity's injection runs when
 * its context becomes available.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Forwards onContextAvailable() to injectOnce(), which guards against repeats.
 */
public final class AppLinkCallback implements OnContextAvailableListener {
    public final AppLinkActivityBase owner;

    public AppLinkCallback(AppLinkActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The context passed in is ignored; only the owner is needed.
        owner.injectOnce();
    }
}
