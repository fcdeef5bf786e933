package com.banking.bankinglibrary.activities.fragment;

/**
 * Called when the scheduled transfer view is ready.
 */
public interface SRTViewFragmentCallback
{
    void onSrtViewReady(final SRTViewFragment view);
}
