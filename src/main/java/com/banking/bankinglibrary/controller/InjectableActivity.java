package com.banking.bankinglibrary.controller;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * A skeletal activity base class for injecting sub-activities
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder {

   /**
    * Created lazily on first use, guarded by componentLock
    */
   public volatile ActivityComponentManager componentManager;

   public final Object componentLock = new Object();

   public boolean injected = false;

   public InjectableActivity() {
      // The callback is registered during construction so injection can happen as soon as a
      // context is available.
      addOnContextAvailableListener(new ActivityInjectionCallback(this));
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
      // View models whose keys Hilt knows go through injection, and the rest use the delegate
      // factory.
      return DefaultViewModelFactories.getActivityFactory(this, delegate);
   }

   @Override
   public Object generatedComponent() {
      return componentManager().generatedComponent();
   }

   /**
    * Hilt's fragments reach the activity's component through this holder.
    */
   @Override
   public ActivityComponentManager componentManager() {
      // Double-checked locking creates the manager only once, and the volatile field makes it
      // visible across threads.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }
      return this.componentManager;
   }

   /**
    * Not synchronized, so injectOnce is expected to be called on the main thread.
    */
   public void injectOnce() {
      if (!injected) {
         // The flag is set before injecting, so a re-entrant call does not inject twice.
         injected = true;
         final ActivityInjector activityInjector = (ActivityInjector) generatedComponent();
         // The cast fails unless the concrete class is an IFSActivityController.
         activityInjector.injectActivity((IFSActivityController) this);
      }
   }

}
