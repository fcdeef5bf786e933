/*
 * Base fragment that ties Hilt injection to attachment: each onAttach overload builds the context
 * wrapper if it is absent and then injects if not yet injected, so repeated attach calls do the
 * work once. The wrapper is created lazily from the host context; getContext returns it, and
 * onGetLayoutInflater hands a wrapped context to inflated layouts. The injected and contextWrapper
 * fields keep both steps to a single run, and the Activity overload fails if the fragment is
 * attached again to a different activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class InjectableFragment extends BankingFragment {

	public boolean injected = false;
	public android.content.ContextWrapper contextWrapper;
	public boolean contextFromParent;

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		
		initContextWrapper();
		injectOnce();
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		
		android.content.ContextWrapper wrapper = contextWrapper;
		dagger.hilt.internal.Preconditions.checkState(wrapper == null
				|| FragmentComponentManager.findActivity(wrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		
		initContextWrapper();
		injectOnce();
	}
	
	private void initContextWrapper() {
		if (contextWrapper == null) {
			Context context = super.getContext();
			contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
			contextFromParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Context getContext() {
		// Returns null while there is no host context, unless the Hilt context-fix flag was read
		// as disabled; in that case the cached wrapper is returned.
		if (super.getContext() == null && !contextFromParent) {
			return null;
		}
		
		initContextWrapper();
		return contextWrapper;
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		
		return inflater.cloneInContext(
			FragmentComponentManager.createContextWrapper(inflater, this));
	}
	
	@Override
	public final void injectOnce() {
		if (!injected) {
			injected = true;
			((ResultListener) generatedComponent()).onResult(dagger.hilt.internal.UnsafeCasts.<SsoBrowserFragment>unsafeCast(this));
		}
	}
}
