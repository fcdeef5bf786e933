package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Go to settings" of a permission-denied dialog: opens the app's system settings page, where the
 * user can grant the permission.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public OpenSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
