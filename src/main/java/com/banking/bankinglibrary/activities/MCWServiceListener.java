/*
 * Hilt entry point in the activity component that MCWServiceActivityBase calls once with its
 * MCWServiceActivity.
 */
package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface MCWServiceListener {

    void handleService(MCWServiceActivity activity);
}
