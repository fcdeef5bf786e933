/*
 * Gives a fragment a Hilt-aware context: on attach the framework context is wrapped, getContext
 * returns that wrapper, and layout inflaters are cloned into a wrapper context. Both attach paths
 * and getContext go through initContextWrapper, which builds the wrapper only while the field is
 * null, so one instance gets one wrapper. injectOnce then runs injection a single time, casting
 * this fragment to TransferDetailFragment, so a subclass must be that type.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Fragment base class that wraps the fragment's context for Hilt and injects the fragment once on attach.
 */
public abstract class HiltBaseFragment2 extends BankingFragment {
  // Initialized lazily.
  public android.content.ContextWrapper contextWrapper;

  /**
   * Result of the get-context fix flag check; when it is false and there is no base context,
   * getContext returns null.
   */
  public boolean contextReady;

  /**
   * Guards injectOnce so repeated attach calls inject only the first time.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectOnce();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = contextWrapper;
    // A repeat attach is accepted only when it brings the same activity the existing wrapper was
    // built on; a fragment retained into another activity fails this check.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectOnce();
  }

  private void initContextWrapper() {
    // The wrapper is created once, and later attaches keep the first one.
    if (contextWrapper == null) {
      Context base = super.getContext();
      contextWrapper = FragmentComponentManager.createContextWrapper(base, this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With no base context and the flag not set, report no context rather than building a wrapper
    // on a null base.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater into a wrapper context makes the views it inflates see that context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void injectOnce() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call during injection does not inject a
      // second time.
      injected = true;
      ((TransferDetailListener) generatedComponent()).onTransferDetailChanged((TransferDetailFragment) this);
    }
  }
}
