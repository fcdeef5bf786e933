package com.banking.bankinglibrary.activities;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MfaPollStatusCallback implements ActionCallback {
    public final MfaPollStatusBaseActivity activity;

    public MfaPollStatusCallback(MfaPollStatusBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        // Hands the action to injectOnce, which does its work only once per activity.
        activity.injectOnce();
    }
}
