/*
 * Base for the PR list fragment that adds Hilt injection on top of OfferFragmentBase. Attaching
 * creates the fragment context wrapper once, checks that a re-attach targets the same activity,
 * and then injects once. Injection hands this instance to PRListFragmentCallback.onPrListReady.
 * getContext and onGetLayoutInflater expose component-aware contexts.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltPRListBase extends OfferFragmentBase {

    /**
     * Built lazily and kept for the life of the instance; getContext returns it in place of the
     * base context.
     */
    public android.content.ContextWrapper componentContext;
    /**
     * Read once from FragmentGetContextFix; if true, getContext still returns the wrapper after
     * detach.
     */
    public boolean isHiltContext;
    public boolean injected;

    public HiltPRListBase() {
        this.injected = false;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper viewComponentManager$FragmentContextWrapper = this.componentContext;
        // Fails with IllegalStateException when the stored wrapper's activity is not the one now
        // attaching.
        dagger.hilt.internal.Preconditions.checkState(viewComponentManager$FragmentContextWrapper == null || FragmentComponentManager.findActivity(viewComponentManager$FragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectOnce();
    }

    /**
     * Later calls are no-ops, so the wrapper and flag reflect the first attach only.
     */
    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // A detached fragment yields null here unless the flag says otherwise.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflation through this fragment uses a component-aware context, so injected views
        // resolve against it.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    // Runs member injection only once per instance.
    @Override
    public final void injectOnce() {
        // Guards against the double call from the two onAttach overloads.
        if (this.injected) {
            return;
        }
        // Set before injecting, so re-entry during injection does nothing.
        this.injected = true;
        ((PRListFragmentCallback) generatedComponent()).onPrListReady(dagger.hilt.internal.UnsafeCasts.<PRListFragment>unsafeCast(this));
    }
}
