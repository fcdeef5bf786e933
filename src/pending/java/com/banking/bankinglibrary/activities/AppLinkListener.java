package com.banking.bankinglibrary.activities;

public interface AppLinkListener {
    /**
     * Called with the app link activity when it is ready.
     */
    void onAppLinkReady(AppLinkActivity activity);
}
