/*
 * Hilt entry point on the activity component through which a SettingsActivity is passed to
 * onSettingsReady.
 */
package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingsListener
{
    void onSettingsReady(SettingsActivity settings);
}
