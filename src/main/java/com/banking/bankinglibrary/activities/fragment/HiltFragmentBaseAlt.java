/*
 * Adds Hilt injection to a BackStackActivity subclass. The first onAttach call builds a Hilt
 * context wrapper around the host context, and injectOnce then passes this instance, cast to
 * LoginFlowFragment, to the generated component's ChoiceListener.onChoice. From then on,
 * getContext and the layout inflater both hand out Hilt-wrapped contexts. Unlike the other
 * overload, onAttach(Activity) is not final, so subclasses may override it; an override must call
 * super to keep injection working.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BackStackActivity;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltFragmentBaseAlt extends BackStackActivity {
    /**
     * Set before onChoice runs, so repeated attach callbacks never inject twice.
     */
    public boolean injected2 = false;
    /**
     * Created lazily by injectIfNeeded and then kept for the lifetime of the instance.
     */
    public android.content.ContextWrapper contextWrapper2;
    public boolean hasParentHiltContext;

    @Override public final void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper wrapper = this.contextWrapper2;
        // Rejects a second attach to a different activity with IllegalStateException; the first
        // attach passes because the wrapper is still null.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        injectOnce();
    }

    private void injectIfNeeded() {
        if (this.contextWrapper2 == null) {
            Context context = super.getContext();
            this.contextWrapper2 = FragmentComponentManager.createContextWrapper(context, this);
            // True when Hilt's getContext fix is disabled; getContext then returns the stale
            // wrapper instead of null after detach.
            this.hasParentHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override public final Context getContext() {
        // After detach this returns null unless hasParentHiltContext is set.
        if (super.getContext() == null && !this.hasParentHiltContext) {
            return null;
        }
        this.injectIfNeeded();
        return this.contextWrapper2;
    }

    @Override public final LayoutInflater onGetLayoutInflater(
            Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void injectOnce() {
        if (!this.injected2) {
            this.injected2 = true;
            ((ChoiceListener) this.generatedComponent())
                    .onChoice(dagger.hilt.internal.UnsafeCasts.<LoginFlowFragment>unsafeCast(this));
        }
    }
}
