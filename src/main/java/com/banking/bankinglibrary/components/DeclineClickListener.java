package com.banking.bankinglibrary.components;

import android.content.DialogInterface;

/**
 * Click listener of the rating dialog
 * that performs the <tt>decline</tt> logic when clicked.
 */
public final class DeclineClickListener implements DialogInterface.OnClickListener {
    public final AppRater rater;

    public DeclineClickListener(AppRater rater) {
        this.rater = rater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        rater.declinedToRate = true;
        rater.new SavePreferencesTask().execute((Void[]) null);
        dialog.dismiss();
    }
}
