/*
 * Handles "remind later": it switches the rater to the postponed state, loads that state's
 * thresholds, zeroes every in-memory counter and persists the result.
 */
package com.banking.bankinglibrary.components;

import android.content.DialogInterface;

import com.banking.bankinglibrary.utils.Utils;

import app.banking.RemindLaterSettings;

import java.util.Map;

/**
 * Click listener of the rating dialog
 * that performs the <tt>remind later</tt> logic when clicked.
 */
public final class RemindLaterClickListener implements DialogInterface.OnClickListener {
    public final AppRater rater;

    public RemindLaterClickListener(AppRater rater) {
        this.rater = rater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 2 = user postponed the rating
        rater.userState = 2;
        // Loads state 2's thresholds, so trackEvent then applies only the combined login-and-event
        // rule.
        RemindLaterSettings.loadThresholds(2);
        for (Map.Entry<String, AppRater.EventCounter> event : rater.eventCounters.entrySet()) {
            // Only counters already in memory are reset; counts held only in prefs keep their
            // stored values.
            event.getValue().count = 0;
        }
        rater.eventCounters.size();
        Utils.logIfEnabled();
        rater.new SavePreferencesTask().execute((Void[]) null);
        dialog.dismiss();
    }
}
