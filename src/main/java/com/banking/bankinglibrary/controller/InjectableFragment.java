/*
 * Gives a fragment its own Hilt component and injects it on attach. Both onAttach overloads first
 * build a context wrapper tied to this fragment, then run injectOnce. injectOnce obtains the
 * component, which is created lazily under componentLock, and injects this instance. getContext
 * and the layout inflater hand out wrapped contexts, so code using them reaches the fragment
 * component.
 */
package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import android.content.ContextWrapper;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * A skeletal fragment base class for injecting sub-fragments
 */
public abstract class InjectableFragment extends BaseFragment implements GeneratedComponentManager<Object> {

   /**
    * Created lazily on first use, guarded by componentLock
    */
   public volatile FragmentComponentManager fragmentComponentManager;

   public final Object componentLock = new Object();

   /**
    * Set before injecting, so a repeated attach skips injection.
    */
   public boolean injected = false;

   public ContextWrapper contextWrapper;

   /**
    * Holds the Hilt getContext-fix flag; when true, getContext returns the wrapper even when the
    * fragment has no base context.
    */
   public boolean usesParentContext;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.contextWrapper;
      // A retained fragment reattached to a different activity fails here, because an existing
      // wrapper must resolve to the same activity that is being passed in.
      Preconditions.checkState(contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      ensureContextWrapper();
      injectOnce();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      ensureContextWrapper();
      injectOnce();
   }

   @Override
   public Context getContext()
   {
      // Example: detached with the flag false, super.getContext() is null, so this returns null
      // rather than building a wrapper.
      if (super.getContext() == null && !usesParentContext) {
         return null;
      }
      ensureContextWrapper();
      return contextWrapper;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
      // View models whose keys Hilt knows go through injection, the rest use the delegate factory.
      return DefaultViewModelFactories.getFragmentFactory(this, delegate);
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public Object generatedComponent() {
      if (this.fragmentComponentManager == null) {
         synchronized (this.componentLock) {
            if (this.fragmentComponentManager == null) {
               this.fragmentComponentManager = new FragmentComponentManager(this);
            }
         }
      }
      return this.fragmentComponentManager.generatedComponent();
   }

   public final void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         Context parent = super.getContext();
         this.contextWrapper =
               FragmentComponentManager.createContextWrapper(parent, this);
         this.usesParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public void injectOnce() {
      if (!injected) {
         injected = true;
         // The cast assumes the component implements FragmentInjector. The next line's cast needs
         // this fragment to be a BankingFragment, or it throws ClassCastException.
         final FragmentInjector fragmentInjector = (FragmentInjector) this.generatedComponent();
         fragmentInjector.injectFragment((BankingFragment) this);
      }
   }

}
