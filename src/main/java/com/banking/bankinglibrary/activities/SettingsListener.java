package com.banking.bankinglibrary.activities;

public interface SettingsListener
{
    /**
     * Called with the settings activity once it is ready.
     */
    void onSettingsReady(SettingsActivity settings);
}
