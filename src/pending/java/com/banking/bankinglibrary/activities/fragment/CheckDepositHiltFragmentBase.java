/*
 * Adds Hilt injection to RdcCaptureActivity in the same way a Hilt fragment base does. On attach
 * it lazily builds a ViewComponentManager.FragmentContextWrapper around the host context and
 * injects dependencies. getContext hands out that wrapper, and each layout inflater is cloned
 * around its own wrapper. The injected flag limits injection to once per instance across both
 * onAttach overloads.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.RdcCaptureActivity;

import compat.ContextChecker;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class CheckDepositHiltFragmentBase extends RdcCaptureActivity
{
    /**
     * Created lazily by ensureContextWrapper and kept for the life of the instance; getContext
     * returns it.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Holds ContextChecker.isValid for the context seen when the wrapper was made. When it is
     * true, getContext keeps returning the wrapper after detach.
     */
    public boolean injectedContext;
    public boolean injected = false;

    //------------------------------------------------------------------------
    // Hilt boilerplate.
    //------------------------------------------------------------------------

    @Override
    public final void onAttach(final Context context) // @formatter:off
    {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(final Activity activity) // @formatter:off
    {
        super.onAttach(activity);

        final ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when no wrapper exists, and otherwise only when f_2.b on the
        // existing wrapper returns this activity. Any other case throws IllegalStateException with
        // this message.
        Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.f_2.b(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContextWrapper();
        injectOnce();
    }


    // Creates the Hilt context wrapper on first use.
    private void ensureContextWrapper()
    {
        if (contextWrapper == null) {
            // Uses super.getContext because this class's own getContext calls back into this
            // method.
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            injectedContext = ContextChecker.isValid(super.getContext());
        }
    }


    @Override
    public final Context getContext() { // @formatter:off
        // Once the fragment is detached, super.getContext is null, and unless injectedContext is
        // set this returns null.
        if (super.getContext() == null && ! injectedContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }


    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState)
    {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater is cloned around a fresh wrapper of itself, so inflated views can reach
        // the Hilt component.
        return layoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }


    @Override
    public final void injectOnce()
    {
        if (!injected) {
            // The flag is set before injecting, so repeated onAttach calls inject only once.
            injected = true;

            ((CheckDepositConfirmationActivity_GeneratedInjector) generatedComponent()).injectCheckDepositConfirmationActivity(
                    (CheckDepositConfirmationFragment) this);
        }
    }
}
