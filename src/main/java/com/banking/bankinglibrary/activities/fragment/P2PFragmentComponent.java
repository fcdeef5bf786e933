/*
 * Hilt entry point on the fragment component; HiltP2PFragmentBase calls inject once to fill a
 * P2PFragment's dependencies.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface P2PFragmentComponent {
    void inject(P2PFragment fragment);
}
