package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;
import contexts.ContextChecker;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Fragment base class that wraps the fragment's context for Hilt and injects the fragment once on attach.
 */
public abstract class HiltBaseFragment2 extends BankingFragment {
  // Initialized lazily.
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Set from ContextChecker when the wrapper is built; lets getContext hand out the wrapper after
   * detach.
   */
  public boolean contextReady;

  public boolean injected = false;

  /**
   * Wrapper creation comes before injection, so injected code sees the Hilt context.
   */
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectOnce();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // Fails when a fragment is re-attached to a different activity than the one its wrapper was
    // built on.
    androidx.media.a_2.p(
        wrapper == null || dagger.hilt.android.internal.managers.f_2.b(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectOnce();
  }

  /**
   * Builds the wrapper at most once; later attaches reuse it.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      Context base = super.getContext();
      contextWrapper = new ViewComponentManager.FragmentContextWrapper(base, this);
      contextReady = ContextChecker.check(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Null before attach, unless the checker marked the context ready.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned over a Hilt wrapper, so inflated views can resolve fragment-scoped
    // bindings.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }

  @Override
  public final void injectOnce() {
    // The flag makes injection run once, even though both onAttach overloads call it.
    if (!injected) {
      injected = true;
      ((TransferDetailListener) generatedComponent()).onTransferDetailChanged((TransferDetailFragment) this);
    }
  }
}
