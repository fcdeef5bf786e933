/*
 * Hilt entry point on the activity component through which an AppLinkActivity is passed to
 * onAppLinkReady.
 */
package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface AppLinkListener {
    void onAppLinkReady(AppLinkActivity activity);
}
