/*
 * Hilt entry point installed in the activity component, with one method taking a
 * PostLoginConditionsActivity.
 */
package com.banking.bankinglibrary.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface PostLoginConditionsListener {

    void handlePostLoginConditions(PostLoginConditionsActivity activity);
}
