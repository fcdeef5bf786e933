/*
 * Hilt entry point installed in the activity component, whose one method takes the
 * PushNotificationLandingActivity handed over by PushNotificationLandingActivityBase.
 */
package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface PushNotificationLandingListener {

    void handlePushLanding(PushNotificationLandingActivity activity);
}
