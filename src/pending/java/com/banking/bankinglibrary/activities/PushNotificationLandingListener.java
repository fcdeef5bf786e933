package com.banking.bankinglibrary.activities;

/**
 * Receives the push landing activity on its one-time dispatch.
 */
public interface PushNotificationLandingListener {

    void handlePushLanding(PushNotificationLandingActivity activity);
}
