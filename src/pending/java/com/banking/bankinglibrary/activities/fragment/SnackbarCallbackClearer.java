package com.banking.bankinglibrary.activities.fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar callback that drops the owner's reference to the snackbar once it is dismissed.
 */
public final class SnackbarCallbackClearer extends Snackbar.a_2 {
    public final ContextProviderFragment owner;
    public SnackbarCallbackClearer(ContextProviderFragment owner) { this.owner = owner; }

    @Override
    public final void a(Object snackbarObject) {
        Snackbar snackbar = (Snackbar)snackbarObject;
        // Clearing the field lets the owner show a new alert snackbar and releases the dismissed
        // one.
        owner.chromeAlertSnackbar = null;
    }
}
