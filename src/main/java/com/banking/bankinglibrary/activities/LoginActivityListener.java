/*
 * Hilt entry point in the activity component, through which LoginActivityBase hands over its
 * LoginActivity.
 */
package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface LoginActivityListener {

    void handleLogin(LoginActivity activity);
}
