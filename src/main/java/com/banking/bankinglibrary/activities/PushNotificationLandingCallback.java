/*
 * Context-available listener that holds a SettingsActivityBase, which registers it in its
 * constructor, and forwards each event to that owner's injectOnce(); the Context argument is
 * unused.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class PushNotificationLandingCallback implements OnContextAvailableListener {
    public final SettingsActivityBase owner;

    public PushNotificationLandingCallback(SettingsActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        owner.injectOnce();
    }
}
