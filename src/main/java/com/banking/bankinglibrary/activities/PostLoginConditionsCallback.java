/*
 * Context-available listener for the post-login conditions base activity. Each context event calls
 * injectOnce, whose handled flag turns repeated events into no-ops.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class PostLoginConditionsCallback implements OnContextAvailableListener {
    public final PostLoginConditionsBaseActivity activity;

    public PostLoginConditionsCallback(PostLoginConditionsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.injectOnce();
    }
}
