/*
 * Context-available listener bound to a single MfaConfirmIdBaseActivity; the Context argument is
 * ignored, so only the owner reference matters.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Forwards onContextAvailable() to the owner's injectOnce(). Repeated calls are harmless.
 */
public final class ControllerCallback implements OnContextAvailableListener {
    /**
     * This field is final and set in the constructor, so each listener always targets the same
     * activity.
     */
    public final MfaConfirmIdBaseActivity owner;

    public ControllerCallback(MfaConfirmIdBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.injectOnce();
    }
}
