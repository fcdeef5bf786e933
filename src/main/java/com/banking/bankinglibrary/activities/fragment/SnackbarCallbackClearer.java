/*
 * Snackbar callback that sets the SSO browser fragment's chromeAlertSnackbar field to null after
 * the snackbar is dismissed, whatever the dismissal event.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarCallbackClearer extends Snackbar.Callback {
    public final SsoBrowserFragment owner;
    public SnackbarCallbackClearer(SsoBrowserFragment owner) { this.owner = owner; }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        owner.chromeAlertSnackbar = null;
    }
}
