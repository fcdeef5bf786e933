package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Injector of an SRTViewFragment: an entry point of the Hilt fragment component, which its Hilt
 * base (HiltSRTBase) calls once on attach.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface SRTViewFragmentCallback
{
    void onSrtViewReady(final SRTViewFragment view);
}
