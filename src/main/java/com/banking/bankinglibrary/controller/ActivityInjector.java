/*
 * Hilt entry point on the activity component whose method injects fields into an
 * IFSActivityController instance.
 */
package com.banking.bankinglibrary.controller;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface ActivityInjector {

   void injectActivity(IFSActivityController activity);

}
