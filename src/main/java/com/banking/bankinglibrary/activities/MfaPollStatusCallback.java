/*
 * Context-available listener for the MFA poll status base activity. Each context event calls
 * injectOnce, and that method's handled flag makes repeated events do nothing.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MfaPollStatusCallback implements OnContextAvailableListener {
    public final MfaPollStatusBaseActivity activity;

    public MfaPollStatusCallback(MfaPollStatusBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.injectOnce();
    }
}
