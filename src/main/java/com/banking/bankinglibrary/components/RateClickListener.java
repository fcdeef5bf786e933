/*
 * Handles the rating dialog's rate button. It opens the app's store listing, choosing the address
 * by installer package name and by the emulator flag, and marks the current version rated only
 * when an activity was started.
 */
package com.banking.bankinglibrary.components;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Click listener of the rating dialog
 * that performs the <tt>rate</tt> logic when clicked.
 */
public final class RateClickListener implements DialogInterface.OnClickListener {
    public final AppRater rater;

    public RateClickListener(AppRater rater) {
        this.rater = rater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String data;
        String installerPackageName = rater.context.getPackageManager().getInstallerPackageName(rater.context.getPackageName());
        // An installer name containing the checked substring selects that store's web listing;
        // otherwise the market scheme is used.
        if (installerPackageName != null && installerPackageName.contains("amazon")) {
            data = String.format("http://www.amazon.com/gp/mas/dl/android?p=%s", rater.context.getPackageName());
        } else {
            data = String.format("market://details?id=%s", rater.context.getPackageName());
            if (rater.debugOnEmulator) {
                data = String.format("http://market.android.com/details?id=%s", rater.context.getPackageName());
            }
        }

        Utils.logIfEnabled();

        Uri uri = Uri.parse(data);
        Intent goToMarket = new Intent("android.intent.action.VIEW").setData(uri);
        // Required because rater.context need not be an Activity.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            rater.context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // On failure the rated flag stays false, so later events can prompt again.
            rater.ratingDialog.dismiss();
            return;
        }
        rater.ratedCurrentVersion = true;
        rater.new SavePreferencesTask().execute((Void[]) null);
        rater.ratingDialog.dismiss();
    }
}
