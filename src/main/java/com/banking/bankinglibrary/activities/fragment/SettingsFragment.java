/*
 * Builds the settings screen, showing or hiding each row from session state, configuration and
 * feature flags, and routes row clicks to the matching activities. updateSettingsRows runs after
 * the activity is created and again on every resume, so every visibility decision is recomputed on
 * return from a child screen. The remember-device switch mirrors SessionManager's clear-keys flag.
 * Turning it on sets the flag at once, while turning it off opens a confirmation dialog. The
 * dialog's confirm and reject events arrive while the fragment is registered with the feature
 * store, between onResume and onPause, and they update the flag and the switch.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import app.banking.DateFormatter;
import app.banking.PreferenceStore;
import app.banking.PrefsStore;
import app.biometric.FingerprintController;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountPreferencesConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import tracking.AnalyticsTracker;
import compat.PermissionCompat;
import org.greenrobot.eventbus.Subscribe;
import javax.inject.Inject;

import navigation.ActivityNavigator;

@SuppressWarnings("ConstantConditions")
public class SettingsFragment extends HiltBaseFragment {

    /**
     * Bound only in the last branch of the remember-device logic; the dialog event handlers and
     * the click listener use it, so they depend on that branch having run.
     */
    public SwitchMaterial rememberDeviceSwitch;
    /**
     * One instance is shared and attached each time the switch is bound.
     */
    public final SettingsFragmentMoveTouchListener switchTouchListener = new SettingsFragmentMoveTouchListener();
    @Inject
    public ActivityNavigator accountPreferencesLauncher;
    /**
     * Title and URL are set only when the my-settings row is visible, and are passed as SSO extras
     * when that row is tapped.
     */
    public String mySettingsTitle;
    public String mySettingsUrl;

    @Override
    public final boolean onKeyAction(int action, KeyEvent keyEvent) {
        if ((action == KeyEvent.KEYCODE_BACK) && !SessionManager.getInstance().loggedIn) {
            finishActivity();
            return true;
        }

        return super.onKeyAction(action, keyEvent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateSettingsRows();
    }

    /**
     * Dispatches by view id. The listener is attached only to rows that updateSettingsRows shows,
     * plus every view in the biometric group.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.my_settings_row) {
            Utils.markFeatureKnown("my_settings_feature");
            Intent intent = new Intent(getAppContext(), MySettingsActivity.class);
            intent.putExtra("KEY_SSO_WEBVIEW_TITLE", mySettingsTitle);
            intent.putExtra("KEY_SSO_REQUEST_URL", mySettingsUrl);
            startActivity(intent);
        } else if (viewId == R.id.push_notifications_row) {
            // Without the notification permission, it shows Utils' notification settings dialog
            // and returns before the feature is marked known or the activity starts.
            if (PermissionCompat.checkPermission(getAppContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Utils.showNotificationSettingsDialog(getActivity());
                return;
            }
            Utils.markFeatureKnown("push_notification_feature");
            startActivityForResult(new Intent(getAppContext(), PushNotificationActivity.class), 1001);
        } else if (viewId == R.id.biometric_settings_row || viewId == R.id.biometric_state) {
            if (isSessionActive()) {
                Utils.markFeatureKnown("fingerprint_feature");
            }
            startActivity(new Intent(getAppContext(), FingerPrintSettingsActivity.class));
        } else if (viewId == R.id.quick_balance_row) {
            startActivity(new Intent(getAppContext(), QuickAccessActivity.class));
        } else if (viewId == R.id.account_preferences_row) {
            // After the launch, analytics is started, records one state and is stopped, all only
            // when both the navigator and the activity exist.
            if (accountPreferencesLauncher != null && getActivity() != null) {
                accountPreferencesLauncher.launch(getActivity());
                AnalyticsTracker.startTracking(getActivity());
                AnalyticsTracker.trackState(IfsAppState.TRACK_ACCOUNT_PREFERENCES_LAUNCH);
                AnalyticsTracker.stopTracking();
            }
        }
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        // Confirming turns remember-device off: the clear-keys flag becomes false and the switch
        // is unchecked.
        SessionManager.getInstance().setClearKeys(false);
        rememberDeviceSwitch.setChecked(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.settings_layout, container, false);
        return view;
    }

    @Override
    public final void onPause() {
        // Unregisters before super.onPause, pairing with the register in onResume, so dialog
        // events are handled only while resumed.
        Utils.getFeatureStore().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {
        // Rejecting puts the switch back on; the session flag is untouched because the off click
        // never changed it.
        rememberDeviceSwitch.setChecked(true);
    }

    @Override
    public final void onResume() {
        Utils.getFeatureStore().register(this);
        super.onResume();
        // Runs after super.onResume, so rows are rebuilt on every return to this screen.
        updateSettingsRows();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Settings controllers
    //
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Update the Settings rows. Show the Account Preferences row if visible and enabled.
     * Shows the Quick Balance row if it's enabled in Config.
     * Hide UserLastLogin if session is not active.
     */
    public final void updateSettingsRows() {

        // Per-user preferences exist only with an active session and are null otherwise, which the
        // fingerprint branch checks.
        PreferenceStore configPreference;
        if (isSessionActive()) {
            notifyHostAction(0);
            configPreference = new PreferenceStore(SessionManager.getInstance().userId);
        } else {
            configPreference = null;
        }

        // Update the push notification row
        TextView pushNotificationRow = (TextView) findViewByIdSafe(R.id.push_notifications_row);
        if (pushNotificationRow != null) {
            // Hidden when signed out, when the comm hub channel is on, or when TPV retail alerts
            // are on but push is off. Example: signed in, hub off, alerts on and push on shows the
            // row.
            if (!isSessionActive() || Utils.isCommHubChannelEnabled() || (Utils.isTpvRetailAlertEnabled() && !Utils.isPushEnabled())) {
                pushNotificationRow.setVisibility(View.GONE);
                pushNotificationRow.setClickable(false);
            } else {
                pushNotificationRow.setVisibility(View.VISIBLE);
                pushNotificationRow.setClickable(true);
                pushNotificationRow.setOnClickListener(this);
            }
        }

        // Update the remember device row and its switch.
        if (!isSessionActive()) {
            hideRememberDeviceRow();
        } else {
            // User logged with username
            if (PrefsStore.getString(androidx.media.a_2.X()).equals("username_login") && !PrefsStore.getBoolean("rememberDevice")) {
                // With the preference read under the key from a_2.X() equal to username_login and
                // rememberDevice false, the row is hidden.
                hideRememberDeviceRow();
            }
            // User logged with fingerprint
            else if (PrefsStore.getString(androidx.media.a_2.X()).equals("fingerprint_login") &&
                    configPreference != null && !configPreference.getBoolean("FINGERPRINT_OOB", false)) {
                // A fingerprint login whose per-user preferences have FINGERPRINT_OOB false, or
                // unset, also hides the row. Any other case, including a username login with
                // rememberDevice true, binds the switch.
                hideRememberDeviceRow();
            } else {
                rememberDeviceSwitch = (SwitchMaterial) findViewByIdSafe(R.id.remember_device_switch);
                // The switch is checked exactly when SessionManager reports that keys should be
                // cleared.
                rememberDeviceSwitch.setChecked(SessionManager.getInstance().shouldClearKeys());
                rememberDeviceSwitch.setOnClickListener(rememberDeviceClickListener);
                // Move events are consumed, so dragging does not reach the switch and changes come
                // only through a click.
                rememberDeviceSwitch.setOnTouchListener(switchTouchListener);
            }

        }

        // My settings row
        final Context appContext = Utils.appContext;
        // The URL is stored as a string only when the row is visible; a hidden row keeps any title
        // and URL from an earlier pass.
        final SettingsConfiguration.MySettingsConfiguration mySettingsConfiguration = ServiceLocator.getConfiguration(SettingsConfiguration.class).getMySettingsConfiguration();
        TextView myPreferencesRow = (TextView) findViewByIdSafe(R.id.my_settings_row);
        if (Utils.isMySettingsVisible(mySettingsConfiguration)) {
            mySettingsTitle = Utils.getMySettingsTitle();
            myPreferencesRow.setText(mySettingsTitle);
            myPreferencesRow.setContentDescription(mySettingsTitle);
            myPreferencesRow.setOnClickListener(this);
            mySettingsUrl = mySettingsConfiguration.getMySettingsURL().toString();
        } else {
            myPreferencesRow.setVisibility(View.GONE);
        }

        // Fingerprint Settings row
        TextView fingerprintRow = (TextView) findViewByIdSafe(R.id.biometric_settings_row);
        TextView fingerprintState = (TextView) findViewByIdSafe(R.id.biometric_state);
        Group biometricUnlockGroup = (Group) findViewByIdSafe(R.id.biometric_unlock_group);
        // Every view referenced by the group gets the click listener, even when the group is
        // hidden just below.
        for (int id : biometricUnlockGroup.getReferencedIds()) {
            findViewByIdSafe(id).setOnClickListener(this);
        }
        // Visibility of the whole group follows BiometricUtils, and the label and status text are
        // filled only when biometric login is allowed.
        if (BiometricUtils.isBiometricLoginAllowed(requireContext())) {
            biometricUnlockGroup.setVisibility(View.VISIBLE);
            fingerprintRow.setText(BiometricUtils.getUnlockLabel(getAppContext()));
            String fingerprintStatusText = FingerprintController.getInstance().getFingerprintStatus();
            fingerprintState.setText(fingerprintStatusText);
            fingerprintState.setContentDescription(fingerprintStatusText);
        } else {
            biometricUnlockGroup.setVisibility(View.GONE);
        }

        // Version
        TextView versionValue = (TextView) findViewByIdSafe(R.id.app_version_value);
        String versionName = Utils.getAppVersionName();
        versionValue.setText(versionName);
        versionValue.setContentDescription(versionName);

        View userLastLoginRow = findViewByIdSafe(R.id.user_last_login_row);
        TextView userLastLoginValue = (TextView) findViewByIdSafe(R.id.user_last_login_value);

        final SessionManager session = SessionManager.getInstance();
        String dateFormat = Utils.getStringResource(R.string.utc_date_format_EEE_MMM_d_yyyy);
        // The format falls back to EEE, MMM d, yyyy when the string resource is null.
        String lastLoginTime = DateFormatter.formatDate(session.lastLoginDate, dateFormat == null ? "EEE, MMM d, yyyy" : dateFormat);

        // Don't display last-login row if not logged in
        if (isSessionActive() && !TextUtils.isEmpty(lastLoginTime)) {
            userLastLoginValue.setText(lastLoginTime);
            userLastLoginValue.setContentDescription(lastLoginTime);
            userLastLoginRow.setVisibility(View.VISIBLE);
        } else {
            // With no session or an empty date, the row, its value and the separator are all
            // hidden.
            userLastLoginRow.setVisibility(View.GONE);
            userLastLoginValue.setVisibility(View.GONE);
            View settingsSeparator = findViewByIdSafe(R.id.settings_separator);
            settingsSeparator.setVisibility(View.GONE);
        }

        // Show the Quick Balance row if enabled
        TextView quickBalanceRow = (TextView) findViewByIdSafe(R.id.quick_balance_row);
        // Needs the manager to report quick balance enabled and no tin account selected;
        // tinAccountSelected also hides account preferences below.
        if (QuickBalanceManager.getInstance().isQuickBalanceEnabled() && !SessionManager.getInstance().tinAccountSelected) {
            quickBalanceRow.setVisibility(View.VISIBLE);
            quickBalanceRow.setOnClickListener(this);
        } else {
            quickBalanceRow.setVisibility(View.GONE);
        }

        // Show the Account Preferences row if visible and enabled
        TextView accountPreferencesRow = (TextView) findViewByIdSafe(R.id.account_preferences_row);
        if (accountPreferencesRow != null) {
            // Shown only with an active session, no tin account selected and the configuration's
            // enabled flag set.
            if (!isSessionActive() || SessionManager.getInstance().tinAccountSelected || !ServiceLocator.getConfiguration(AccountPreferencesConfiguration.class).getEnabled()) {
                accountPreferencesRow.setVisibility(View.GONE);
                accountPreferencesRow.setClickable(false);
            } else {
                accountPreferencesRow.setVisibility(View.VISIBLE);
                accountPreferencesRow.setClickable(true);
                accountPreferencesRow.setOnClickListener(this);
            }
        }
    }

    /**
     * A switch toggles its checked state before its click listener runs, so unchecked here means
     * the user is turning remember-device off.
     */
    public final View.OnClickListener rememberDeviceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!rememberDeviceSwitch.isChecked()) {
                final FragmentManager fm = getFragmentManager();
                // A dialog already under the tag is left alone, so repeated clicks or recreation
                // do not stack dialogs; the result returns as a confirmation or rejection event.
                ConfirmationDialog confirmationDialog = (ConfirmationDialog) fm.findFragmentByTag("REMEMBER_DEVICE_DIALOG_TAG");
                if (confirmationDialog == null) {
                    confirmationDialog = ConfirmationDialog.newInstance(Utils.getStringResource(R.string.AlertTitle_Confirmation), Utils.getStringResource(R.string.remember_device_alert_message), Utils.getStringResource(R.string.remember_device_alert_dialog_button_label), new DialogConfirmationEvent(), Utils.getStringResource(R.string.dialog_fragment_negative_button), new DialogRejectionEvent());
                    confirmationDialog.show(fm, "REMEMBER_DEVICE_DIALOG_TAG");
                }
            } else {
                // Turning the switch on needs no confirmation and sets the clear-keys flag to true
                // at once.
                rememberDeviceSwitch.setChecked(true);
                SessionManager.getInstance().setClearKeys(true);
            }
        }
    };

    /**
     * Hide rememberDevice row and switch.
     */
    public final void hideRememberDeviceRow() {
        // Fresh lookups hide both the row and the switch; the local variable shadows the field and
        // leaves it unchanged.
        View rememberDeviceRow = findViewByIdSafe(R.id.remember_device_row);
        rememberDeviceRow.setVisibility(View.GONE);
        View rememberDeviceSwitch = findViewByIdSafe(R.id.remember_device_switch);
        rememberDeviceSwitch.setVisibility(View.GONE);
    }

}
