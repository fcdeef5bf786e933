/*
 * Hilt entry point in the activity component that MCWQRSetupActivityBase calls once with its
 * MCWQRSetupActivity.
 */
package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface MCWQRSetupListener {

    void handleQrSetup(MCWQRSetupActivity activity);
}
