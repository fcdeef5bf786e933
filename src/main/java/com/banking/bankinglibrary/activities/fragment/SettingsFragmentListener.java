package com.banking.bankinglibrary.activities.fragment;

/**
 * Receives the {@link SettingsFragment} once it has been attached.
 *
 */
public interface SettingsFragmentListener {

    /**
     * Called once the Settings Fragment has been attached.
     * @param settingsFragment the attached settings fragment
     */
    void onSettingsFragmentReady(SettingsFragment settingsFragment);
}
