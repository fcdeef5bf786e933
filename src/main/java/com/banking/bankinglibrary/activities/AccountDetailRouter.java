package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/**
 * Member injection of the accounts screen from its activity component (the screen's injected
 * fields are filled in once, when its context becomes available).
 */
@EntryPoint
@InstallIn(ActivityComponent.class)
public interface AccountDetailRouter {
    void route(AccountDetailActivity activity);
}
