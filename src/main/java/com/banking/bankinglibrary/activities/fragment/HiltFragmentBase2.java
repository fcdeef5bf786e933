/*
 * Adds Hilt dependency injection to a BankingFragment. Both onAttach overloads lazily wrap the
 * host context in a Hilt context wrapper and then run injection once, which hands the fragment to
 * the generated component through DispAttributionListener.onDispAttribution. getContext and
 * onGetLayoutInflater both return Hilt-wrapped contexts, so lookups and inflated views go through
 * the fragment component. The wrapper is built once and kept, which is why reattaching to a
 * different activity is rejected.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltFragmentBase2 extends BankingFragment {
    /**
     * Guards injectOnce so that onDispAttribution runs at most once per instance, even though both
     * onAttach overloads call it.
     */
    public boolean injected4 = false;
    /**
     * Null until the first injectIfNeeded call; after that it is never replaced.
     */
    public android.content.ContextWrapper contextWrapper4;
    public boolean hasParentHiltContext;

    @Override public final void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        injectOnce();
    }

    @Override public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper wrapper = this.contextWrapper4;
        // An existing wrapper must belong to this same activity; if a retained fragment reattaches
        // to a new activity, checkState throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        injectOnce();
    }

    private void injectIfNeeded() {
        if (this.contextWrapper4 == null) {
            Context context = super.getContext();
            this.contextWrapper4 = FragmentComponentManager.createContextWrapper(context, this);
            // Records whether Hilt's getContext fix is disabled; when it is, getContext keeps
            // returning the wrapper even after the fragment's own context is gone.
            this.hasParentHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override public final Context getContext() {
        // Once the fragment is detached, super.getContext() is null and this returns null, unless
        // the fix flag set above is true.
        if (super.getContext() == null && !this.hasParentHiltContext) {
            return null;
        }
        this.injectIfNeeded();
        return this.contextWrapper4;
    }

    @Override public final LayoutInflater onGetLayoutInflater(
            Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper of itself, so views inflated here resolve
        // through the fragment component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void injectOnce() {
        if (!this.injected4) {
            this.injected4 = true;
            ((DispAttributionListener) this.generatedComponent())
                    .onDispAttribution(dagger.hilt.internal.UnsafeCasts.<DispAttributionFragment>unsafeCast(this));
        }
    }
}
