/*
 * Runs the settings screen. It chooses the logged-in or logged-out layout from the session. It
 * shows the up arrow unless the screen was opened from the bottom navigation. It calls
 * handleRequest with 4 or 0 when the options menu is created. It also turns a Google Play services
 * error code returned with result code 1001 into either the library's resolution dialog or a
 * non-cancelable "device not supported" confirmation.
 */
package com.banking.bankinglibrary.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.DialogFragment;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;

public class SettingsActivity extends SettingsActivityBase {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = this.getIntent();
        // A missing extra reads as false, so the up arrow shows. A bottom-navigation launch locks
        // the screen and hides it.
        isLocked = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setDisplayHomeAsUp(!isLocked);
        final int[] viewsToSetEnabled = new int[]{R.id.fragment_settings};

        int layout;
        SessionManager sessionManager = SessionManager.getInstance();
        // The login state at creation picks the layout. Logging in or out later does not change it
        // until the activity is recreated.
        if (sessionManager.loggedIn) {
            layout = R.layout.settings_activity_login;
        } else {
            layout = R.layout.settings_activity;
        }
        setupContentLayout(layout, false, viewsToSetEnabled);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the menu id held by the action bar wrapper after the base class has built its
        // part.
        getMenuInflater().inflate(actionBarWrapper.menuId, menu);
        SessionManager sessionManager = SessionManager.getInstance();
        // The request depends on login state: 4 when logged out, 0 when logged in. It repeats each
        // time the menu is created.
        if (!sessionManager.loggedIn) {
            handleRequest(4);
        } else {
            handleRequest(0);
        }
        return true;
    }

    /**
     * BMA_SETTINGS while a TIN account is selected, otherwise SETTINGS.
     */
    @Override
    public final StaticNavigationItem getNavigationItem() {
        if (SessionManager.getInstance().tinAccountSelected) {
            return StaticNavigationItem.BMA_SETTINGS;
        }
        return StaticNavigationItem.SETTINGS;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by result code, not request code. Any result with code 1001 is handled here,
        // and all other results go to super.
        if (resultCode == 1001) {
            if ((null != data) && (data.hasExtra("GOOGLE_PLAY_ERROR_CODE_KEY"))) {
                int errorCode = data.getIntExtra("GOOGLE_PLAY_ERROR_CODE_KEY", -1);

                // A missing extra already returned early. -1 is also the default read here, so a
                // stored -1 shows no dialog either.
                if (-1 != errorCode) {

                    Dialog errorDialog = null;

                    // Resolvable codes use the Play services dialog with request code 1001 and the
                    // cancel listener. Other codes show the confirmation dialog, which cannot be
                    // dismissed by cancelling.
                    if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                        errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(
                                this, errorCode, 1001,
                                new CancelListener(this));
                        errorDialog.show();
                    } else {
                        final String errorCodeTitle = Utils.getStringResource(R.string.error_dialog_title);
                        final String errorMessage = Utils.getStringResource(R.string.notification_device_not_supported);

                        final DialogFragment alertDialog = SimpleConfirmationDialog.newInstance(
                                errorCodeTitle,
                                Utils.getTabDrawableId(R.drawable.icon_dialog_alert_holo_light),
                                errorMessage,
                                null);
                        alertDialog.setCancelable(false);
                        alertDialog.show(getSupportFragmentManager(), this.getClass().getName());
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancel listener passed to the Play services error dialog, holding the activity given at
     * construction.
     */
    public static final class CancelListener implements DialogInterface.OnCancelListener {

        public final SettingsActivity activity;

        public CancelListener(SettingsActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            SettingsActivity activity = this.activity;
            if (null != activity) {
                activity.getClass();
            }
        }
    }
}
