package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import contextfix.ContextChecker;

/**
 * Wraps the fragment context for Hilt and runs injection once per instance.
 */
public abstract class HiltBaseFragment extends BankingFragment {

    public boolean contextReady;
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    public boolean injectionDone = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        if (this.contextWrapper != null && dagger.hilt.android.internal.managers.f_2.b(this.contextWrapper) != activity) {
            sameActivity = false;
        }
        // Fails if the fragment is attached again to a different activity, as a retained fragment
        // would be.
        androidx.media.a_2.p(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
            // The wrapper is built once; later attaches reuse it.
            this.contextReady = ContextChecker.isEnabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only before attach, while no context is ready.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final void injectOnce() {
        // The flag is set before the call, so injection is not repeated even when both onAttach
        // overloads run.
        if (!this.injectionDone) {
            this.injectionDone = true;
            ((SettingsFragmentListener) generatedComponent()).onSettingsFragmentReady((SettingsFragment) this);
        }
    }
}
