/*
 * Drives a single switch that turns Quick Balance on or off. The click listener looks at the
 * session, feature availability, stored owner id and stored token. From these it either passes a
 * code to the host with sendResultToHost (the same ids createDialog builds dialogs for), starts
 * the enable flow, or writes the is_quickbalance_on flag directly. The fragment registers itself
 * as QuickBalanceManager's authListener in onActivityCreated and clears that in onDestroyView.
 * onAuthResult finishes an enable flow started by startEnableFlow. The switch is always reset from
 * the stored flag through syncSwitchState, so what it shows follows the preference, not just the
 * tap.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.banking.PrefsStore;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Handles Quick Balance settings.
 */

public class QuickBalanceSettingsFragment extends BankingFragment implements QuickBalanceManager.AuthListener {
    public static final int INITIAL_STATE;
    /**
     * Assigned in onActivityCreated; syncSwitchState and the click listener need it set first.
     */
    public SwitchMaterial toggleSwitch;


    /**
     * A CompoundButton toggles before its OnClickListener runs, so isChecked here is the state the
     * user is asking for.
     */
    public final View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without a session nothing is changed here. Asking to enable passes 8001, and asking
            // to disable logs and passes 8002; createDialog handles both ids.
            if (!isSessionActive()) {
                if (QuickBalanceSettingsFragment.this.toggleSwitch.isChecked()) {
                    sendResultToHost(8001);
                } else {
                    Utils.logIfEnabled();
                    sendResultToHost(8002);
                }
            } else {
                // Enabling with a session: feature unavailable gives 8004. A stored id that is not
                // the current user's gives 8005. The current user's id without a token starts the
                // enable flow. Id and token together switch on right away with no request. No
                // stored id at all starts the enable flow.
                if (QuickBalanceSettingsFragment.this.toggleSwitch.isChecked()) {
                    if (!QuickBalanceManager.getInstance().isQuickBalanceFeatureAvailable()) {
                        sendResultToHost(8004);
                    } else if (PrefsStore.contains("qb_enabled_id")) {
                        if (!QuickBalanceManager.getInstance().isEnabledForCurrentUser()) {
                            sendResultToHost(8005);
                        } else {
                            if (!PrefsStore.contains("qb_oauth_token")) {
                                startEnableFlow(QuickBalanceSettingsFragment.this);
                            } else {
                                updateWidget();
                                QuickBalanceManager.getInstance().persistDdSettings();
                                AnalyticsTracker.trackEvent(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
                                PrefsStore.putBoolean("is_quickbalance_on", true);
                                // The flag is written before syncSwitchState, so the switch reads
                                // back the new value.
                                syncSwitchState();
                            }
                        }
                    } else {
                        startEnableFlow(QuickBalanceSettingsFragment.this);
                    }
                } else {
                    // Disabling while the stored id belongs to someone else passes 8002 and leaves
                    // the preferences unchanged.
                    if (!QuickBalanceManager.getInstance().isEnabledForCurrentUser()) {
                        sendResultToHost(8002);
                    } else {
                        // The stored id and token are kept while the wear permission still uses them
                        if (!PrefsStore.contains("isWearPermissionEnabled") || !PrefsStore.getBoolean("isWearPermissionEnabled")) {
                            PrefsStore.remove("qb_enabled_id");
                            PrefsStore.remove("qb_oauth_token");
                        }
                        PrefsStore.putBoolean("is_quickbalance_on", false);
                        syncSwitchState();
                        // The widget is refreshed after the flag is cleared, so its broadcast
                        // happens once the preference is off.
                        updateWidget();
                    }
                }
            }

        }
    };

    static {
        INITIAL_STATE = 0;
    }

    /**
     * The host is notified with 102 first, then the id is saved and balances are fetched. Nothing
     * comes back from this call; the switch keeps its last synced state until onAuthResult runs.
     */
    public static void startEnableFlow(QuickBalanceSettingsFragment fragment) {
        fragment.sendResultToHost(102);
        QuickBalanceManager.getInstance().saveQuickBalanceId();
        QuickBalanceManager.getInstance().fetchQuickBalances();
    }


    /**
     * Sends an explicit broadcast to the widget provider with its UPDATE action. It needs the
     * fragment to be attached, since the activity supplies the context.
     */
    public final void updateWidget() {
        Context context = getActivity();
        Intent intent = new Intent(context, QuickBalanceWidgetProvider.class);
        intent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        context.sendBroadcast(intent);
    }

    public final void syncSwitchState() {
        // A missing key counts as off.
        if (PrefsStore.getBooleanOrDefault("is_quickbalance_on", false)) {
            toggleSwitch.setChecked(true);
        } else {
            this.toggleSwitch.setChecked(false);
        }
    }

    /**
     * Every dialog built here is non-cancelable, with outside touches ignored, so it closes only
     * through one of its buttons. Ids not listed fall through to the base class.
     */
    @Override
    public final Dialog createDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        switch (id) {
            case 8001: {
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.keyword_sorry);
                builder.setMessage(Utils.getStringResource(R.string.login_to_enable_qb_message))
                        .setPositiveButton(R.string.AlertButton_OK, new QuickBalanceLoginListener(this));
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            case 8002: {
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Utils.getStringResource(R.string.disable_qb_message))
                        .setPositiveButton(R.string.AlertButton_OK, new QuickBalanceDisableClickListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new QuickBalanceSettingsClickListener(this));
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            case 8004: {
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry));
                builder.setMessage(Utils.getStringResource(R.string.qb_feature_disabled_message))
                        .setPositiveButton(R.string.AlertButton_OK, new DismissOnClickListener());
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            case 8005: {
                builder = new AlertDialog.Builder(getActivity());
                // OK and Cancel get separate listeners; only OK's is built with this fragment.
                builder.setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message))
                        .setPositiveButton(R.string.AlertButton_OK, new WearPermissionDenyListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new DismissDialogOnClickListener());
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            default:
                dialog = super.createDialog(id);

        }
        return dialog;
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyAction(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);
        this.toggleSwitch = (SwitchMaterial) findViewByIdSafe(R.id.btn_qb_switch);
        this.toggleSwitch.setOnClickListener(toggleClickListener);
        // This registration is undone in onDestroyView, and only if it is still this instance.
        QuickBalanceManager.getInstance().authListener = this;

        // Sets the switch from the stored flag before the user can tap it.
        syncSwitchState();
        FISpecificConfiguration fiConfiguration = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // The layout's own disclaimer text stays unless a configuration is found and its label is
        // non-empty.
        if (fiConfiguration != null) {
            String qbDisclaimerText = fiConfiguration.getQuickBalance().getQuickBalanceDisclaimer().getQBDisclaimerLabel().getString();
            if (!TextUtils.isEmpty(qbDisclaimerText))
                ((TextView) findViewByIdSafe(R.id.qb_disclaimer)).setText(qbDisclaimerText);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = wrapInflater(inflater).inflate(R.layout.qb_settings_layout, null);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The identity check keeps a newer fragment's registration from being wiped when an older
        // view is destroyed.
        if (QuickBalanceManager.getInstance().authListener == this) {
            QuickBalanceManager.getInstance().authListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Only errorType 0 marks Quick Balance enabled, tracks success and refreshes the widget.
     */
    @Override
    public final void onAuthResult(int errorType) {
        // clearDialogState runs first, for every errorType.
        clearDialogState();
        if (errorType == 0) {
            QuickBalanceManager.getInstance().persistDdSettings();
            AnalyticsTracker.trackEvent(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
            PrefsStore.putBoolean("is_quickbalance_on", true);
        }
        // This runs for every errorType, so after a failure the switch falls back to the unchanged
        // stored flag; errorType 1, for example, leaves it off if it was off.
        syncSwitchState();

        if (errorType == 0) {
            Utils.logIfEnabled();
            updateWidget();
        }

        // errorType 1 only logs; it changes no preference and sends no widget update.
        if (errorType == 1) {
            Utils.logIfEnabled();
        }
    }
}
