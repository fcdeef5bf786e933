package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Receives the {@link SettingsFragment} once it has been attached.
 *
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface SettingsFragmentListener {

    /**
     * Called once the Settings Fragment has been attached.
     * @param settingsFragment the attached settings fragment
     */
    void onSettingsFragmentReady(SettingsFragment settingsFragment);
}
