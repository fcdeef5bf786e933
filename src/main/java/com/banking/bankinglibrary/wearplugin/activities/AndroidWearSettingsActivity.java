/*
 * Hosts the Android Wear settings screen, and on each resume shows a Google Play services error
 * dialog when the launching intent carries an error code. The intentHandled flag stops that dialog
 * from showing again. It is set when a result for request code 1001 comes back or the dialog is
 * cancelled, and it survives recreation through the saved instance state. On pause the shared
 * announcer is pointed at this activity, then stopped and released.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.google.android.gms.common.GoogleApiAvailability;

import app.banking.AccessibilityAnnouncer;
import app.session.SessionManager;

public class AndroidWearSettingsActivity extends IFSActivityController {

    /**
     * Once true, checkAndroidWearApi shows no more error dialogs for this activity instance and
     * any recreation of it.
     */
    public boolean intentHandled;
    public final AccessibilityAnnouncer pluginHelper = AccessibilityAnnouncer.getInstance();

    private void checkAndroidWearApi() {
        Intent localIntent = getIntent();
        if (localIntent != null) {
            int errorCode;
            // This runs on every resume, so without the flag the dialog would reappear each time
            // the screen comes back to the foreground.
            if (!intentHandled && localIntent.hasExtra("GOOGLE_PLAY_ERROR_CODE_KEY")) {
                errorCode = localIntent.getIntExtra("GOOGLE_PLAY_ERROR_CODE_KEY", -1);
                // -1 is the default that getIntExtra returns, so an extra that cannot be read as
                // an int shows no dialog.
                if (-1 != errorCode) {
                    GoogleApiAvailability googleApiAvailabilityInstance = GoogleApiAvailability.getInstance();
                    // Request code 1001 is the value onActivityResult matches to mark the error as
                    // handled; the cancel listener covers a dismissal that returns no result.
                    Dialog dialog = googleApiAvailabilityInstance.getErrorDialog(this, errorCode, 1001, new DialogCancelListener());
                    dialog.show();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1001:
                intentHandled = true;
                break;
            default:
                // Other request codes go to the base controller unchanged.
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        actionBarWrapper.setTitle(com.banking.bankinglibrary.R.string.android_wear_text);
        setupContentLayout(com.banking.bankinglibrary.R.layout.activity_android_wear_settings, false, new int[]{com.banking.bankinglibrary.R.id.fragment_settings});
        // The flag is reset before restoring, so a fresh launch with no saved state starts
        // unhandled.
        intentHandled = false;
        if (bundle != null) {
            intentHandled = bundle.getBoolean("LOCAL_INTENT_HANDLED_KEY");
        }
        actionBarWrapper.setHomeEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuId, menu);
        SessionManager localUserActiveDataSourceClass = SessionManager.getInstance();
        boolean loginStatus = localUserActiveDataSourceClass.loggedIn;
        // The request code passed to handleRequest depends on whether the session manager reports
        // a logged-in user: 4 when logged out, 0 when logged in.
        if (!loginStatus) {
            handleRequest(4);
        } else {
            handleRequest(0);
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The announcer is a shared singleton, so it is given this activity before it is stopped
        // and released.
        pluginHelper.activity = this;
        pluginHelper.stop();
        pluginHelper.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        checkAndroidWearApi();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key that onCreate reads, so a rotated or recreated activity does
        // not show the error dialog again.
        bundle.putBoolean("LOCAL_INTENT_HANDLED_KEY", intentHandled);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final class DialogCancelListener implements DialogInterface.OnCancelListener {

        public final AndroidWearSettingsActivity activity;

        public DialogCancelListener() {
            // The listener holds the enclosing activity so that onCancel can set its flag.
            activity = AndroidWearSettingsActivity.this;
        }

        @Override
        public final void onCancel(DialogInterface dialogInterface) {
            if (activity != null) {
                activity.intentHandled = true;
            }
        }
    }
}
