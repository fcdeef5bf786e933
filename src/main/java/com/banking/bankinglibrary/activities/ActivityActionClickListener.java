package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar actions of a screen, by action id. 0: the close icon, which closes the screen.
 */
public final class ActivityActionClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int actionId;

    public ActivityActionClickListener(Activity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        if (actionId == 0) {
            activity.finish();
        }
    }
}
