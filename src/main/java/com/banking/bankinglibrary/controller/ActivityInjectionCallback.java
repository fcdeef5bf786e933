/*
 * Bridges the activity's context-available callback to dependency injection. Once a context
 * exists, it asks the host activity to run its one-time injection.
 */
package com.banking.bankinglibrary.controller;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityInjectionCallback implements OnContextAvailableListener {

   public final InjectableActivity host;

   public ActivityInjectionCallback(InjectableActivity host)
   {
      this.host = host;
   }

   @Override
   public final void onContextAvailable(Context context)
   {
      final InjectableActivity host = this.host;
      host.injectOnce();
   }
}
