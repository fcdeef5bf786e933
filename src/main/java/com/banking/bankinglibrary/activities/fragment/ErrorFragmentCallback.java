/*
 * Callback that hands over a P2PActivitiesFragment once it is ready.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface ErrorFragmentCallback {
    void onFragmentReady(P2PActivitiesFragment fragment);
}
