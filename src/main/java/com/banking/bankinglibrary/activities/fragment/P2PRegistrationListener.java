package com.banking.bankinglibrary.activities.fragment;

public interface P2PRegistrationListener {

	/**
	 * Called with the fragment once its registration is ready.
	 */
	void onRegistrationReady(P2PRegistrationFragment fragment);
}
