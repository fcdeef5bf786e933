/*
 * Wires Hilt injection into BankingFragment. On attach it lazily builds a Hilt context wrapper
 * around the host context and injects dependencies. getContext hands out that wrapper, and each
 * layout inflater is cloned around its own wrapper. The injected flag limits injection to once per
 * instance across both onAttach overloads.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.FragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltFragmentBase extends BankingFragment
{
    /**
     * Created lazily by initContextWrapper and kept for the life of the instance; getContext
     * returns it.
     */
    public android.content.ContextWrapper contextWrapper;
    /**
     * Holds FragmentGetContextFix.isFragmentGetContextFixDisabled as read when the wrapper was
     * made. When it is true, getContext keeps returning the wrapper after detach.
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
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(final Activity activity) // @formatter:off
    {
        super.onAttach(activity);

        final android.content.ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when no wrapper exists yet, and on reattaching to the same
        // activity. Attaching to a different activity throws IllegalStateException with this
        // message.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initContextWrapper();
        injectOnce();
    }


    // Creates the Hilt context wrapper on first use.
    private void initContextWrapper()
    {
        if (contextWrapper == null) {
            // Uses super.getContext because this class's own getContext calls back into this
            // method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    @Override
    public final Context getContext() { // @formatter:off
        // Once the fragment is detached, super.getContext is null, and unless injectedContext is
        // set this returns null like a plain fragment.
        if (super.getContext() == null && ! injectedContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }


    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState)
    {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater is cloned around a fresh wrapper of itself, so views inflated through it
        // can reach the fragment's Hilt component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }


    @Override
    public final void injectOnce()
    {
        if (!injected) {
            // The flag is set before injecting, so a second onAttach or a re-entrant call never
            // injects again.
            injected = true;

            ((FragmentInjector) generatedComponent()).injectFragment(
                    (AccountDetailsFragment) this);
        }
    }
}
