package com.banking.bankinglibrary.activities;

import callbacks.ActionCallback;

public final class ActivityActionCallback implements ActionCallback
{
    public final PushNotificationLandingActivityBase activity;

    public ActivityActionCallback(PushNotificationLandingActivityBase activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAction()
    {
        // Forwards to injectOnce on the landing activity whenever the action fires.
        activity.injectOnce();
    }
}
