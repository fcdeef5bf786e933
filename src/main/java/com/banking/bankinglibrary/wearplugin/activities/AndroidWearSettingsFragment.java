/*
 * Shows one switch that turns the Quick Balance feed to a paired wear device on or off, stored as
 * the isWearPermissionEnabled preference. A click checks the session, the configuration and the
 * stored Quick Balance id and token. It then either changes the preference directly, starts Quick
 * Balance setup, or asks the host for one of the numbered dialogs built in createDialog. A
 * successful change is announced with an update broadcast and tracked. The switch is always
 * redrawn from the stored preference: after a direct change, after an auth result, and whenever
 * the peer-enable broadcast arrives while the fragment is resumed.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.banking.PrefsStore;

import wear.AndroidWearPluginManager;

import wearsettings.LoginRequiredListener;
import wearsettings.SorryOkListener;
import wearsettings.DisableWearListener;
import wearsettings.CancelListener;
import wearsettings.DisableOthersListener;
import wearsettings.CancelOthersListener;

import tracking.AnalyticsTracker;

/**
 * The fragment registers itself as the Quick Balance manager's auth listener so that onAuthResult
 * can finish enabling after setup.
 */
public class AndroidWearSettingsFragment extends BankingFragment implements QuickBalanceManager.AuthListener {

    /**
     * The auth status that counts as success in onAuthResult.
     */
    public static final int defaultCode = 0;
    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause, so it only
     * refreshes the switch while the fragment is resumed.
     */
    public WearPeerReceiver peerReceiver;
    public IntentFilter receiverFilter = null;
    public SwitchMaterial quickBalanceSwitch;
    /**
     * The switch has already toggled when onClick runs, so isChecked gives the state the user is
     * asking for: unchecked means a request to turn off, checked a request to turn on.
     */
    public final View.OnClickListener toggleClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            // With no active session nothing is changed here: turning off asks for confirmation
            // with 8002, and turning on asks the user to log in with 8001.
            if (!BankingFragment.isSessionActive()) {
                if (!quickBalanceSwitch.isChecked()) {
                    sendResultToHost(8002);
                } else {
                    sendResultToHost(8001);
                }
            } else {
                if (!quickBalanceSwitch.isChecked()) {
                    QuickBalanceManager.getInstance().getClass();
                    // If Quick Balance belongs to no one on this device for the current user, the
                    // off request goes through the 8002 confirmation dialog instead of being
                    // applied here.
                    if (!QuickBalanceManager.isEnabledForCurrentUser()) {
                        sendResultToHost(8002);
                    } else {
                        // The Quick Balance credentials are kept while the phone feature still uses them
                        boolean quickBalanceEnabled = PrefsStore.contains("is_quickbalance_on")
                                && PrefsStore.getBoolean("is_quickbalance_on");
                        // The stored id and token are removed only when the phone Quick Balance
                        // preference is absent or false.
                        if (!quickBalanceEnabled) {
                            QuickBalanceManager.getInstance().getClass();
                            PrefsStore.remove("qb_enabled_id");
                            PrefsStore.remove("qb_oauth_token");
                        }

                        PrefsStore.putBoolean("isWearPermissionEnabled", false);
                        AndroidWearPluginManager.UpdateNotifier.sendUpdateBroadcast();
                        AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED);
                        // The switch is redrawn from the preference just written, so it now reads
                        // off.
                        updateSwitchState();
                    }
                } else {
                    QuickBalanceManager.getInstance().getClass();
                    // Turning on when the configuration has Quick Balance off shows the 8004
                    // message, and the switch is never set to on.
                    if (QuickBalanceManager.isQuickBalanceEnabledInConfig()) {
                        // With no stored Quick Balance id, setup runs from the start.
                        if (PrefsStore.contains("qb_enabled_id")) {
                            QuickBalanceManager.getInstance().getClass();
                            // An id that is stored but not enabled for the current user leads to
                            // the 8005 dialog instead of enabling wear for this user.
                            if (QuickBalanceManager.isEnabledForCurrentUser()) {
                                // With both the id and the token present, wear is enabled at once;
                                // with the id but no token, setup runs to obtain one.
                                if (PrefsStore.contains("qb_oauth_token")) {
                                    QuickBalanceManager.getInstance().getClass();
                                    QuickBalanceManager.persistDdSettings();
                                    PrefsStore.putBoolean("isWearPermissionEnabled", true);
                                    AndroidWearPluginManager.UpdateNotifier.sendUpdateBroadcast();
                                    AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
                                    updateSwitchState();
                                } else {
                                    startQuickBalanceSetup(AndroidWearSettingsFragment.this);
                                }
                            } else {
                                sendResultToHost(8005);
                            }
                        } else {
                            startQuickBalanceSetup(AndroidWearSettingsFragment.this);
                        }
                    } else {
                        sendResultToHost(8004);
                    }
                }
            }
        }
    };

    /**
     * Starts setup: it sends result 102 to the host, saves the Quick Balance id and starts
     * fetching balances. This fragment is the manager's auth listener, registered in
     * onActivityCreated.
     */
    public static void startQuickBalanceSetup(AndroidWearSettingsFragment fragment) {
        fragment.sendResultToHost(102);
        QuickBalanceManager.getInstance().getClass();
        QuickBalanceManager.saveQuickBalanceId();
        QuickBalanceManager.getInstance().fetchQuickBalances();
    }

    /**
     * Sets the switch from the stored preference, treating a missing key as off, so it also undoes
     * a click that did not change the preference.
     */
    public final void updateSwitchState() {
        if (PrefsStore.getBooleanOrDefault("isWearPermissionEnabled", false)) {
            quickBalanceSwitch.setChecked(true);
        } else {
            quickBalanceSwitch.setChecked(false);
        }
    }

    @Override
    public final Dialog createDialog(int id) {
        AlertDialog.Builder builder;
        AlertDialog ad;

        switch (id) {
            case 8001:
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.keyword_sorry)
                        .setMessage(Utils.getStringResource(R.string.login_to_enable_qb_wear_message))
                        .setPositiveButton(R.string.AlertButton_OK, new LoginRequiredListener(this));
                ad = builder.create();
                // None of these dialogs can be dismissed by back or by an outside touch, so the
                // user must press one of the buttons.
                ad.setCancelable(false);
                ad.setCanceledOnTouchOutside(false);
                return ad;
            case 8002:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Utils.getStringResource(R.string.disable_qb_wear_message))
                        .setPositiveButton(R.string.AlertButton_OK, new DisableWearListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new CancelListener());
                ad = builder.create();
                ad.setCancelable(false);
                ad.setCanceledOnTouchOutside(false);
                return ad;
            case 8004:
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry));
                builder.setMessage(Utils.getStringResource(R.string.qb_feature_disabled_message))
                        .setPositiveButton(R.string.AlertButton_OK, new SorryOkListener());
                ad = builder.create();
                ad.setCancelable(false);
                ad.setCanceledOnTouchOutside(false);
                return ad;
            case 8005:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message))
                        .setPositiveButton(R.string.AlertButton_OK, new DisableOthersListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new CancelOthersListener());
                ad = builder.create();
                ad.setCancelable(false);
                ad.setCanceledOnTouchOutside(false);
                return ad;
        }

        return super.createDialog(id);
    }


    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent keyEvent) {
        // The switch reads the code from the event, not the keyCode parameter; back finishes the
        // activity and keys that are not back go to the base class.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
        }
        return super.onKeyAction(keyCode, keyEvent);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The view comes from the layout inflated in onCreateView, which runs before this
        // callback.
        quickBalanceSwitch = (SwitchMaterial) findViewByIdSafe(R.id.btn_qb_switch);
        quickBalanceSwitch.setOnClickListener(toggleClickListener);
        AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_SETTINGS);

        // Set before updateSwitchState, so later auth results reach this fragment.
        QuickBalanceManager.getInstance().authListener = this;

        updateSwitchState();

    }

    @Override
    public void onDestroyView() {
        // The listener is cleared only if it is still this fragment, so a newer fragment's
        // registration is not removed.
        if (QuickBalanceManager.getInstance().authListener == this) {
            QuickBalanceManager.getInstance().authListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so layout parameters on the root are not applied from a
        // container.
        view = wrapInflater(layoutInflater).inflate(R.layout.android_wear_settings_fragment_layout, null);

        peerReceiver = new WearPeerReceiver();
        // Only the peer-enable action reaches the receiver.
        receiverFilter = new IntentFilter("com.banking.peer_enable");

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This unregisters the receiver registered in onResume; the two calls must stay paired
        // across pause and resume.
        getActivity().unregisterReceiver(peerReceiver);
    }

    @Override
    public final void onResume() {

        super.onResume();
        getActivity().registerReceiver(peerReceiver, receiverFilter);
    }


    @Override
    public final void onAuthResult(int statusCode) {
        // A successful auth result enables the wear permission with the same steps as the direct
        // path in the click listener.
        clearDialogState();
        // Any status other than 0 leaves the preference unchanged, and redrawing the switch sets
        // it back to its stored state.
        if (statusCode != defaultCode) {
            updateSwitchState();
            return;
        }
        QuickBalanceManager.getInstance().getClass();
        QuickBalanceManager.persistDdSettings();
        PrefsStore.putBoolean("isWearPermissionEnabled", true);
        AndroidWearPluginManager.UpdateNotifier.sendUpdateBroadcast();
        AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
        updateSwitchState();
    }

    /**
     * Refreshes the switch from the stored preference whenever the peer-enable broadcast arrives.
     */
    public final class WearPeerReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            updateSwitchState();
        }
    }
}
