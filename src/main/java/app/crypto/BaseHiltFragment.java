/*
 * Gives a banking fragment Hilt field injection without a generated base class: on attach it wraps
 * the host context in a fragment context wrapper, then injects once through the FragmentInjector
 * entry point. getContext returns that wrapper, and onGetLayoutInflater clones the inflater into a
 * Hilt-wrapped context, so lookups and inflated views see the fragment component. AndroidX can
 * call both onAttach overloads for one attach, so wrapper creation and injection are each guarded
 * to run only once.
 */
package app.crypto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHiltFragment extends BankingFragment {
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean injected = false;

    public boolean contextReady;

    /**
     * Called when a Fragment is first attached to its context.
     */
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        ensureFragmentContextWrapper();
        injectOnce();
    }

    // Legacy attach callback; a retained fragment re-attached to another activity is rejected.
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
        // Passes when no wrapper exists yet or when the wrapper belongs to this same activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureFragmentContextWrapper();
        injectOnce();
    }

    private void ensureFragmentContextWrapper() {
        if (contextWrapper == null) {
            // Reads the host context through super, because the overridden getContext would call
            // back into this method.
            final Context context = super.getContext();
            contextWrapper = (ViewComponentManager.FragmentContextWrapper)
                    FragmentComponentManager.createContextWrapper(context, this);
            // When the fix is disabled for this context, the flag lets getContext keep returning
            // the wrapper after detach.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Returns null while detached, unless contextReady was set when the wrapper was created.
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureFragmentContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return result
                .cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final void injectOnce() {
        // The flag is set before injecting, so a second attach callback skips injection; the cast
        // lets only TradeDashboardFragment instances through.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((TradeDashboardFragment) this);
        }
    }
}
