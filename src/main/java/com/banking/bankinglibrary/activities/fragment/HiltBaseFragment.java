/*
 * Fragment base that wraps its context in a Hilt component context wrapper and runs injection
 * once. Either onAttach overload creates the wrapper on the first attach and then calls
 * injectOnce, whose flag makes later attaches skip injection. getContext and onGetLayoutInflater
 * hand out the wrapper, so view inflation and context lookups use the component context.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltBaseFragment extends BankingFragment {

    public boolean contextReady;
    public android.content.ContextWrapper contextWrapper;
    public boolean injectionDone = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching to an activity other than the one the wrapper was built on fails the check
        // and throws.
        boolean sameActivity = true;
        if (this.contextWrapper != null && FragmentComponentManager.findActivity(this.contextWrapper) != activity) {
            sameActivity = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }

    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, the platform's null is passed through unless contextReady was set to true
        // when the wrapper was created.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void injectOnce() {
        // The instance is cast to SettingsFragment, so only a SettingsFragment gets through this
        // injection.
        if (!this.injectionDone) {
            this.injectionDone = true;
            ((SettingsFragmentListener) generatedComponent()).onSettingsFragmentReady((SettingsFragment) this);
        }
    }
}
