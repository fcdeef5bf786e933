package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to the owner's injectOnce(). Repeated calls are harmless.
 */
public final class ControllerCallback implements d.b_2 {
    public final MfaConfirmIdBaseActivity owner;

    public ControllerCallback(MfaConfirmIdBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
