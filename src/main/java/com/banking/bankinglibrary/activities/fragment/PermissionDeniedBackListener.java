package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * "Back" of the location-permission-denied dialog: without the permission the locations screen
 * cannot search near the user, so it is left.
 */
public final class PermissionDeniedBackListener implements DialogInterface.OnClickListener {
    public final LocationFragment fragment;

    public PermissionDeniedBackListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
