/*
 * Forwards the context-available event to the held push notification landing activity by calling
 * its injectOnce method; the context argument is not used.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityActionCallback implements OnContextAvailableListener
{
    public final PushNotificationLandingActivityBase activity;

    public ActivityActionCallback(PushNotificationLandingActivityBase activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context)
    {
        activity.injectOnce();
    }
}
