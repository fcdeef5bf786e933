package com.banking.bankinglibrary.controller;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import holders.ComponentHolder;

import java.util.Set;

import injection.ViewModelExtras;
import viewmodel.ActivityEntryPoint;
import viewmodel.HiltViewModelConfig;
import viewmodel.InjectingViewModelFactory;

/**
 * A skeletal activity base class for injecting sub-activities
 */
public abstract class InjectableActivity extends BaseActivity implements ComponentHolder {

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
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
      // Gets the view-model config from the activity entry point so the factory covers the
      // injected view-model keys.
      HiltViewModelConfig root = ((ActivityEntryPoint) androidx.activity.o_2.r(ActivityEntryPoint.class, this)).getViewModelConfig();
      root.getClass();
      if (this.getIntent() != null) {
         // The extras are read, but the result is discarded.
         this.getIntent().getExtras();
      }
      delegate.getClass();
      ViewModelExtras iFSActivityController = root.extras;
      Set<String> keys = root.viewModelKeys;
      // View models whose keys are in the set go through injection, and the rest use the delegate
      // factory.
      return new InjectingViewModelFactory(keys, delegate, iFSActivityController);
   }

   @Override
   public final Object generatedComponent() {
      // Double-checked locking creates the manager only once, and the volatile field makes it
      // visible across threads.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }
      return this.componentManager.generatedComponent();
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
