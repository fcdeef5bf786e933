package com.banking.bankinglibrary.activities;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class PostLoginConditionsCallback implements ActionCallback {
    public final PostLoginConditionsBaseActivity activity;

    public PostLoginConditionsCallback(PostLoginConditionsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        // Forwards the action to injectOnce, so repeated actions have no further effect.
        activity.injectOnce();
    }
}
