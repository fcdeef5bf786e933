package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Hilt entry point of the fragment component through which P2PRegistrationFragment is injected.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface P2PRegistrationListener {

	/**
	 * Called with the fragment once its registration is ready.
	 */
	void onRegistrationReady(P2PRegistrationFragment fragment);
}
