package com.banking.bankinglibrary.activities;

/**
 * Forwards a() to the owner's injectOnce(). Repeated calls are harmless because injectOnce guards
 * itself.
 */
public final class PushNotificationLandingCallback implements d.b_2 {
    public final SettingsActivityBase owner;

    public PushNotificationLandingCallback(SettingsActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        owner.injectOnce();
    }
}
