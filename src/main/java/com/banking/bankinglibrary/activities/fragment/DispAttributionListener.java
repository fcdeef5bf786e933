package com.banking.bankinglibrary.activities.fragment;

/**
 * Callback that receives a DispAttributionFragment.
 */
public interface DispAttributionListener {
	/**
	 * @param attributionFragment
	 *            the attribution fragment.
	 */
	public void onDispAttribution( DispAttributionFragment attributionFragment );
}
