/*
 * Shows progress and the outcome of an MCW transaction that MCWService carries out in the
 * background. When the session's state is IDLE, onStart builds an MCWTransaction and starts the
 * service. Otherwise it replays the stored state so a recreated screen redraws itself. Service
 * events arrive through the subscribed event handlers. Each is turned into a Message whose arg1 is
 * an MCWServiceState ordinal, and StateHandler uses it to update the wait and terminal fragments
 * and the action buttons. The button handlers and confirmation dialogs then decide whether to
 * retry, save, cancel, log out or leave the screen.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.banking.McwTransactionManager;
import app.banking.NavigationRouter;
import app.banking.PreferenceStore;
import app.banking.PrefsStore;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import events.ErrorEvent;
import events.McwCompleteEvent;
import events.McwInitiatingEvent;
import events.McwRequestEvent;
import org.greenrobot.eventbus.Subscribe;
import com.banking.bankinglibrary.mcw.MCWServiceStatus;
import javax.inject.Inject;
import navigation.ActivityNavigator;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWTerminalFragment;
import com.banking.bankinglibrary.activities.fragment.MCWWaitFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.McwDialogFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.MCWService;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;

public class MCWServiceActivity extends MCWServiceActivityBase {
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper and every state redraw runs there.
     */
    public StateHandler statusHandler;

    /**
     * Both fragment fields are filled by onAttachFragment. Most StateHandler cases dereference
     * them without a null check, so they must be attached before a state message is handled.
     */
    public MCWWaitFragment waitFragment;
    public MCWTerminalFragment terminalFragment;

    @Inject
    public ActivityNavigator exitNavigator;

    /**
     * Gates the hardware back key in onKeyDown. It is saved and restored across recreation under
     * "BACK_BUTTON_ENABLED".
     */
    public boolean backButtonEnabled;
    /**
     * Singleton whose rdcFlowState holds the current MCWServiceState and MCWError. It is read by
     * startTransactionIfIdle, notifyFragmentsUpdated, onMCWRepeat and onMCWSave.
     */
    public SessionManager mcwViewModel;
    /**
     * Keeps the event-bus registration from being done twice, since both onStart and onResume
     * register. onPause clears it.
     */
    public boolean eventBusRegistered;
    public final McwTransactionManager mcwController = new McwTransactionManager();
    /**
     * Set while a confirmation dialog is showing, so showConfirmationDialog never stacks a second
     * one. It is reset by onDialogConfirmationEvent and saved under "DIALOG_OPEN".
     */
    public boolean dialogOpen;

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    /**
     * Static with a weak reference to the activity, so queued messages don't keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    public static final class StateHandler extends Handler {
        public WeakReference<MCWServiceActivity> activityRef;

        @Override
        public final void handleMessage(Message msg) {
            MCWServiceActivity activity = this.activityRef.get();
            if (activity != null) {
                // Reverses createStateMessage, which stores the state's ordinal in arg1. An arg1
                // outside the enum's range would throw here.
                MCWServiceState mcwServiceState = MCWServiceState.values()[msg.arg1];
                switch (mcwServiceState) {
                    case IDLE: {
                        break;
                    }
                    case FETCH_AUTH_TOKEN: {
                        MCWWaitFragment fragment;

                        // indicator layout
                        fragment = activity.waitFragment;

                        // Starts the wait animation only if it isn't already running. The running
                        // flag stops a replayed state from queuing another delayed message 100.
                        if (null != fragment.animationHandler && !fragment.animationHandler.running) {
                            fragment.animationHandler.running = true;
                            fragment.animationHandler.sendEmptyMessageDelayed(100, 500L);
                        }
                        if (null != fragment.view) {
                            fragment.view.setVisibility(View.VISIBLE);
                        }

                        TextView mcwWaitText = (TextView) fragment.findViewByIdSafe(R.id.wait_text);
                        if (null != mcwWaitText) {
                            mcwWaitText.setText(Utils.getStringResource(R.string.mcw_please_wait_authenticate));
                        }
                        activity.announceStatus(R.string.mcw_please_wait_authenticate);

                        // Hides both result panels while waiting, so a retry doesn't leave an old
                        // success or error panel on screen.
                        MCWTerminalFragment terminalFragment = activity.terminalFragment;                   // terminal layout
                        terminalFragment.initiatedLayout.setVisibility(View.GONE);
                        terminalFragment.errorLayout.setVisibility(View.GONE);

                        break;
                    }
                    // Same steps as FETCH_AUTH_TOKEN; only the wait text and the spoken status
                    // differ.
                    case INITIATE_TRANSACTION: {
                        MCWWaitFragment fragment;

                        // indicator layout
                        fragment = activity.waitFragment;

                        if (null != fragment.animationHandler && !fragment.animationHandler.running) {
                            fragment.animationHandler.running = true;
                            fragment.animationHandler.sendEmptyMessageDelayed(100, 500L);
                        }
                        if (null != fragment.view) {
                            fragment.view.setVisibility(View.VISIBLE);
                        }

                        TextView mcwWaitText = (TextView) fragment.findViewByIdSafe(R.id.wait_text);
                        if (null != mcwWaitText) {
                            mcwWaitText.setText(Utils.getStringResource(R.string.mcw_please_wait_initiate));
                        }
                        activity.announceStatus(R.string.mcw_please_wait_initiate);

                        MCWTerminalFragment terminalFragment = activity.terminalFragment;                   // terminal layout
                        terminalFragment.initiatedLayout.setVisibility(View.GONE);
                        terminalFragment.errorLayout.setVisibility(View.GONE);

                        break;
                    }
                    case RESULT_SUCCESS: {
                        MCWWaitFragment fragment;

                        // indicator layout
                        fragment = activity.waitFragment;

                        // Stops the animation by clearing the running flag and removing any
                        // pending message 100. A later wait state can then start it again.
                        if (null != fragment.animationHandler) {
                            fragment.animationHandler.running = false;
                            fragment.animationHandler.removeMessages(100);
                        }
                        if (null != fragment.view) {
                            fragment.view.setVisibility(View.GONE);
                        }

                        MCWTerminalFragment terminalFragment = activity.terminalFragment;                   // terminal layout
                        String announcement;
                        // Shows and announces the initiated panel only when it isn't already
                        // visible, so replaying RESULT_SUCCESS from onStart doesn't announce it a
                        // second time.
                        if (terminalFragment.initiatedLayout.getVisibility() != View.VISIBLE) {
                            if (null != terminalFragment.view) {
                                AccessibilityManager accMgr = (AccessibilityManager) terminalFragment.view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                                if ((null != accMgr) && accMgr.isEnabled()) {
                                    // The spoken announcement is three string resources joined
                                    // with single spaces.
                                    announcement = Utils.getStringResource(R.string.mcw_initiated_transaction_message) +
                                            " " +
                                            Utils.getStringResource(R.string.mcw_consult_atm_message) +
                                            " " +
                                            Utils.getStringResource(R.string.mcw_ok_to_logout_message);
                                    terminalFragment.initiatedLayout.announceForAccessibility(announcement);
                                }
                            }

                            terminalFragment.initiatedLayout.setVisibility(View.VISIBLE);
                        }
                        terminalFragment.errorLayout.setVisibility(View.GONE);

                        // After success, back is enabled again and only the logout button is left
                        // among the four actions.
                        activity.actionBarWrapper.setBackEnabled(true);
                        activity.backButtonEnabled = true;
                        activity.findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.mobile_cash_logout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
                        activity.findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
                        activity.findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
                        break;
                    }
                    case RESULT_FAILED: {
                        MCWError error;
                        // peekData is null when no Bundle was attached, for example when
                        // startTransactionIfIdle replays a failure that has no stored error; that
                        // case falls back to MCW_UNKNOWN_ERROR. Otherwise "KEY_ERROR" must hold
                        // the exact name of an MCWError constant, or valueOf throws.
                        if ((null != msg.peekData())) {
                            error = MCWError.valueOf(msg.getData().getString("KEY_ERROR"));
                        } else {
                            error = MCWError.MCW_UNKNOWN_ERROR;
                        }

                        MCWWaitFragment fragment;

                        // indicator layout
                        fragment = activity.waitFragment;

                        // Unlike the other cases, this one tolerates missing fragments and still
                        // updates the activity-level buttons below.
                        if (null != fragment) {
                            if (null != fragment.animationHandler) {
                                fragment.animationHandler.running = false;
                                fragment.animationHandler.removeMessages(100);
                            }
                            if (null != fragment.view) {
                                fragment.view.setVisibility(View.GONE);
                            }
                        }

                        MCWTerminalFragment terminalFragment = activity.terminalFragment;                   // terminal layout
                        if (null != terminalFragment) {
                            terminalFragment.initiatedLayout.setVisibility(View.GONE);
                            terminalFragment.errorLayout.setVisibility(View.VISIBLE);
                            terminalFragment.errorTitle.setText(Utils.getStringResource(error.getErrorTtlResId()));
                            String errorMessage = Utils.getStringResource(error.getErrorMsgResId());
                            terminalFragment.errorText.setText(errorMessage);
                            if (null != terminalFragment.view) {
                                AccessibilityManager accMgr = (AccessibilityManager) terminalFragment.view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                                if ((null != accMgr) && accMgr.isEnabled()) {
                                    terminalFragment.errorText.announceForAccessibility(errorMessage);
                                }
                            }
                        }

                        activity.actionBarWrapper.setBackEnabled(true);
                        activity.backButtonEnabled = true;
                        activity.findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
                        // Each button's visibility comes from a flag on the error. For example, an
                        // error that allows only try-again shows mobile_cash_repeat and hides
                        // save, cancel and logout.
                        activity.findViewById(R.id.mobile_cash_repeat).setVisibility(error.isTryAgainAllowed() ? View.VISIBLE : View.GONE);
                        activity.findViewById(R.id.mobile_cash_save).setVisibility(error.isSaveAllowed() ? View.VISIBLE : View.GONE);
                        activity.findViewById(R.id.mobile_cash_cancel).setVisibility(error.isCancelAllowed() ? View.VISIBLE : View.GONE);
                        activity.findViewById(R.id.mobile_cash_logout).setVisibility(error.isLogoutAllowed() ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Speaks the given string through the drop-shadow view, but only while accessibility is
     * enabled.
     */
    public final void announceStatus(int stringId) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        if ((null != accessibilityManager) && accessibilityManager.isEnabled()) {
            final View view = findViewById(R.id.mobile_cash_drop_shadow);
            view.announceForAccessibility(Utils.getStringResource(stringId));
        }
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        // Maps the two fragment container ids from the layout to the typed fields; any other
        // fragment, such as the confirmation dialog, is ignored.
        if (R.id.fragment_mobile_cash_wait == fragment.getId()) {
            waitFragment = (MCWWaitFragment) fragment;
        } else if (R.id.fragment_mobile_cash_terminal == fragment.getId()) {
            terminalFragment = (MCWTerminalFragment) fragment;
        }
    }

    @Override
    public final void notifyFragmentsUpdated() {
        // For these three errors the staged transaction is cleared before the base class refreshes
        // the fragments. Any other error, or no error at all, leaves it staged.
        MCWError error = mcwViewModel.rdcFlowState.error;
        if (null != error) {
            switch (error) {
                case MCW_UNKNOWN_ERROR:
                case MCW_INITIATE_BAD_REQUEST_ERROR:
                case MCW_INTERACTION_NETWORK_ERROR:
                    this.mcwController.clearMcwStaged();
                    break;

                default:
                    break;
            }
        }
        super.notifyFragmentsUpdated();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back starts disabled; only a RESULT_SUCCESS or RESULT_FAILED message, or a restored
        // saved state, enables it.
        this.actionBarWrapper.setBackEnabled(false);

        this.backButtonEnabled = false;
        this.dialogOpen = false;
        this.eventBusRegistered = false;

        // @formatter:off
        mcwViewModel = SessionManager.getInstance();
        setNavigationVisibility(View.GONE);
        // @formatter:on

        // dialog status
        if (null != savedInstanceState) {
            // Restores the flags written by onSaveInstanceState, so a recreated result screen
            // keeps back enabled and knows a dialog is still open.
            this.dialogOpen = savedInstanceState.getBoolean("DIALOG_OPEN", false);
            this.backButtonEnabled = savedInstanceState.getBoolean("BACK_BUTTON_ENABLED", false);
        }

        // events
        statusHandler = new StateHandler();
        // The reference must be set before any message is sent, because handleMessage reads it
        // first.
        statusHandler.activityRef = new WeakReference<>(this);

        // set content
        setupContentLayout(R.layout.mcw_service_activity, false, new int[]{R.id.fragment_mobile_cash_wait,
                R.id.fragment_mobile_cash_terminal});

        // Analytics Trackers
        AnalyticsTracker.startTracking(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys must match the ones read back in onCreate.
        outState.putBoolean("DIALOG_OPEN", this.dialogOpen);
        outState.putBoolean("BACK_BUTTON_ENABLED", this.backButtonEnabled);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // event bus reg
        if (!this.eventBusRegistered) {
            // Registration happens here and in onResume, so events are received again after a
            // pause even when onStart isn't called.
            Utils.getFeatureStore().register(this);
            this.eventBusRegistered = true;
        }

        // clear timeout flag
        PreferenceStore mcwSession = this.mcwController.getMcwSession();
        if (null != mcwSession) {
            // Removes the scan time-out marker from the MCW session each time the screen starts.
            mcwSession.remove("KEY_MCW_SCAN_TIMED_OUT");
        }

        // Runs on every start, so a return to the screen either starts the transaction or redraws
        // the last known state.
        startTransactionIfIdle();
    }

    /**
     * In the IDLE state it builds an MCWTransaction from the intent's interactionId and atmId, the
     * controller's id and amount, the receipt preference and Locale.US, then starts MCWService
     * with it. In any other state it sends that state to statusHandler. For example, RESULT_FAILED
     * with error E becomes a message carrying "KEY_ERROR" = E.name().
     */
    public final void startTransactionIfIdle() {
        MCWServiceStatus mcwServiceStatus = this.mcwViewModel.rdcFlowState;
        Message msg;

        MCWServiceState mcwServiceState = mcwServiceStatus.state;
        if (mcwServiceState == MCWServiceState.IDLE) {
            // init request to MCW
            Locale locale = Locale.US;

            Intent intent = getIntent();
            // A missing intent or extra gives null ids, which are passed into the transaction as
            // they are.
            String interactionId = (null != intent) ? intent.getStringExtra("interactionId") : null;
            String atmId = (null != intent) ? intent.getStringExtra("atmId") : null;

            PreferenceStore mcwSession = this.mcwController.getMcwSession();
            // Printing a receipt defaults to true when there is no session or no stored
            // preference.
            boolean printReceipt = (null != mcwSession) ? mcwSession.getBoolean("KEY_MCW_PRINT_RECEIPT", true) : true;
            MCWTransaction mcwTransaction = new MCWTransaction(interactionId, atmId, this.mcwController.getMcwId(),
                    this.mcwController.getMcwAmount(), printReceipt, locale);

            Intent mcwIntent = new Intent(this, MCWService.class);
            mcwIntent.putExtra("mcwTransactionKey", mcwTransaction);
            startService(mcwIntent);
        } else {
            if (mcwServiceState == MCWServiceState.RESULT_FAILED) {
                MCWError error = mcwServiceStatus.error;
                if (null != error) {
                    msg = createStateMessage(mcwServiceState);
                    Bundle data = new Bundle();
                    data.putString("KEY_ERROR", error.name());
                    msg.setData(data);
                } else {
                    msg = createStateMessage(mcwServiceState);
                }
            } else {
                msg = createStateMessage(mcwServiceState);
            }
            statusHandler.sendMessage(msg);
        }
    }

    // region - event handlers
    // region - mcw service events
    @Subscribe
    public void onInitiating(McwInitiatingEvent event) {
        // Service events only post a state message. The view changes happen in StateHandler on the
        // main thread, whatever thread delivers the event.
        Utils.logIfEnabled();
        if (null != statusHandler) {
            Message msg = createStateMessage(MCWServiceState.INITIATE_TRANSACTION);
            statusHandler.sendMessage(msg);
        }
    }

    @Subscribe
    public void onAuthenticating(McwRequestEvent event) {
        Utils.logIfEnabled();
        if (null != statusHandler) {
            Message msg = createStateMessage(MCWServiceState.FETCH_AUTH_TOKEN);
            statusHandler.sendMessage(msg);
        }
    }

    @Subscribe
    public void onComplete(McwCompleteEvent event) {
        Utils.logIfEnabled();
        if (null != statusHandler) {
            Message msg = createStateMessage(MCWServiceState.RESULT_SUCCESS);
            statusHandler.sendMessage(msg);
        }
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        Objects.toString(event.error);
        Utils.logIfEnabled();
        if (null != statusHandler) {
            Message msg = createStateMessage(MCWServiceState.RESULT_FAILED);
            Bundle data = new Bundle();
            // The error travels as its enum name and is parsed back with MCWError.valueOf in
            // StateHandler.
            data.putString("KEY_ERROR", event.error.name());
            msg.setData(data);
            statusHandler.sendMessage(msg);
        }
    }
    // endregion

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
        // Any confirmation closes the dialog state so that a later dialog can open.
        this.dialogOpen = false;
        // Codes 2 and 3 come from onMCWSave (saved or save failed) and 4 from onMCWCancel. All
        // three go home and close this screen; other codes only clear dialogOpen.
        switch (event.value) {
            case 2:
            case 3:
            case 4:
                NavigationRouter.Companion.navigateHome(this.exitNavigator, this, null);
                finish();
                break;
            default:
                break;
        }
    }

    // endregion

    @Override
    public final void onLogoutRequested(int logoutFlags) {
        // A logout request only closes this activity.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // event bus reg
        if (!this.eventBusRegistered) {
            Utils.getFeatureStore().register(this);
            this.eventBusRegistered = true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // event bus unreg
        if (this.eventBusRegistered) {
            // The flag is cleared before unregistering so that onStart or onResume register again.
            this.eventBusRegistered = false;
            Utils.getFeatureStore().unregister(this);
        }

        // Analytics Trackers
        AnalyticsTracker.stopTracking();
    }

    // region - button handlers
    public void onMCWCancel(View v) {
        // Clears the staged transaction and the cached interaction id, then shows the code-4
        // dialog, whose confirmation returns home.
        this.mcwController.clearMcwStaged();
        PrefsStore.remove("LastUsedInteractionId");
        showConfirmationDialog(4, Utils.getStringResource(R.string.mcw_transaction_cancelled));
    }

    public void onMCWLogout(View v) {
        // The staged transaction is dropped before the navigation selection is reset.
        this.mcwController.clearMcwStaged();
        resetNavSelection();
    }

    /**
     * Resets the flow state to IDLE first, so startTransactionIfIdle starts a new service request
     * instead of replaying the failure. It then hides the result UI and disables back until a new
     * result arrives.
     */
    public void onMCWRepeat(View v) {
        MCWError error = mcwViewModel.rdcFlowState.error;
        mcwViewModel.rdcFlowState = new MCWServiceStatus(null, MCWServiceState.IDLE);

        // Whether the cached interaction id is dropped depends on the error's own flag.
        if (error.isClearInteractionIdOnTryAgain()) {
            // clear cache
            PrefsStore.remove("LastUsedInteractionId");
        }

        findViewById(R.id.terminal_layout).setVisibility(View.GONE);
        this.actionBarWrapper.setBackEnabled(false);
        setNavigationVisibility(View.GONE);
        findViewById(R.id.mobile_cash_logout).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
        this.backButtonEnabled = false;

        // cases are MCWError ordinals
        switch (error.ordinal()) {
            case 0:
            case 2:
                startTransactionIfIdle();
                break;
            case 1:
            case 4:
                //restart process
                this.mcwController.clearMcwStaged();
                startActivity(new Intent(this, MCWActivity.class));
                finish();
                break;
            case 5:
                startActivity(new Intent(this, MCWQRSetupActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * MCW_TID_MISMATCH and MCW_OAUTH2_NETWORK_ERROR also drop the cached interaction id. The
     * currently staged transaction is then staged again with its own amount and id. When nothing
     * is staged, success stays false and the save-failed dialog (code 3) is shown.
     */
    public void onMCWSave(View v) {
        // MCW save btn click action
        MCWError error = mcwViewModel.rdcFlowState.error;
        boolean clearCache = false;

        if ((null != error) && (error == MCWError.MCW_TID_MISMATCH)) {
            clearCache = true;
        } else if ((null != error) && (error == MCWError.MCW_OAUTH2_NETWORK_ERROR)) {
            clearCache = true;
        }
        if (clearCache) {
            // clear cached interaction id
            PrefsStore.remove("LastUsedInteractionId");
        }

        boolean success = false;

        // check for a staged mcw transaction
        if (this.mcwController.isMcwStaged()) {
            String stagedID = this.mcwController.getMcwId();
            success = this.mcwController.stageMcwTransaction(this.mcwController.getMcwAmount(), stagedID);
        }

        if (success) {
            showConfirmationDialog(2,
                    Utils.getStringResource(R.string.mcw_transaction_saved));
        } else {
            showConfirmationDialog(3,
                    Utils.getStringResource(R.string.mcw_transaction_save_failed));
        }
    }

    /**
     * Shows at most one dialog at a time, with a single OK label bound to a
     * DialogConfirmationEvent carrying confirmationCode, which comes back to
     * onDialogConfirmationEvent. It is not cancelable, so only that button dismisses it.
     */
    public final void showConfirmationDialog(int confirmationCode, String message) {
        if (!this.dialogOpen) {
            this.dialogOpen = true;

            final String positiveDialogLabel = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
            final DialogConfirmationEvent positiveEvent = new DialogConfirmationEvent(confirmationCode);

            McwDialogFragment dialogFragment = new McwDialogFragment();

            Bundle dialogFragmentBundle = new Bundle();
            dialogFragmentBundle.putString("MCW_TITLE", null);
            dialogFragmentBundle.putString("MCW_MESSAGE", message);
            dialogFragmentBundle.putString("MCW_POSITIVE_LABEL", positiveDialogLabel);
            dialogFragmentBundle.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
            dialogFragmentBundle.putString("MCW_NEGATIVE_LABEL", null);
            dialogFragmentBundle.putParcelable("MCW_NEGATIVE_EVENT", null);
            dialogFragmentBundle.putString("MCW_NEUTRAL_LABEL", null);
            dialogFragmentBundle.putParcelable("MCW_NEUTRAL_EVENT", null);

            dialogFragment.setArguments(dialogFragmentBundle);
            dialogFragment.setCancelable(false);
            dialogFragment.show(getSupportFragmentManager(), getClass().getName());
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. When back is enabled it returns to MCWActivity and
        // closes this screen; otherwise it does nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.backButtonEnabled) {
                startActivity(new Intent(this, MCWActivity.class));
                finish();
            }
            return true;//consume
        }
        return super.onKeyDown(keyCode, event);
    }

    // endregion

    public static Message createStateMessage(MCWServiceState state) {
        // arg1 carries the state's ordinal; StateHandler decodes it with MCWServiceState.values().
        Message msg = new Message();
        msg.arg1 = state.ordinal();
        return msg;
    }
}
