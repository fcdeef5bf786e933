/*
 * Runs the QR setup step of a mobile cash withdrawal. It shows the setup layout and launches
 * MCWQRCodeCaptureActivity with request code 31 when a scan starts or a retry is confirmed. The
 * capture result is either forwarded to MCWServiceActivity on success or turned into a
 * retry/cancel dialog on failure. The dialogOpen flag, saved across recreation, keeps at most one
 * dialog on screen, and the dialog's confirmation and rejection events clear it. Event-bus
 * registration is added in onResume and removed in onPause, so subscriber methods only run while
 * the screen is in the foreground.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import app.banking.McwTransactionManager;
import app.banking.NavigationRouter;
import app.banking.PreferenceStore;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import javax.inject.Inject;
import navigation.ActivityNavigator;
import com.banking.bankinglibrary.mcw.MCWServiceStatus;
import events.EnabledEvent;
import events.ScanStartedEvent;
import org.greenrobot.eventbus.Subscribe;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.McwDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

public class MCWQRSetupActivity extends MCWQRSetupActivityBase {
    public static final int INITIAL_STATE = 0;
    public WeakActivityHandler handler;
    /**
     * Set when a dialog is shown and cleared by either dialog event; it guards
     * showConfirmationDialog and onMCWCancel against stacking dialogs and is persisted under
     * LOCAL_DIALOG_OPEN.
     */
    public boolean dialogOpen;
    /**
     * Tracks feature-store registration so onResume registers at most once and onPause unregisters
     * only what was registered.
     */
    public boolean registeredForEvents;
    @Inject
    public ActivityNavigator exitHandler;
    public final McwTransactionManager qrSessionManager = new McwTransactionManager();

    // Announces the QR code hint for accessibility services once the screen is shown.
    public static final class WeakActivityHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are pending; once get()
         * returns null the message is ignored.
         */
        public WeakReference<MCWQRSetupActivity> activityRef;

        @Override
        public final void handleMessage(Message message) {
            MCWQRSetupActivity activity = activityRef.get();

            if (activity != null) {
                switch (message.what) {
                    // Message 100 is the only one handled, and it is sent from onResume.
                    case 100: {
                        AccessibilityManager manager = (AccessibilityManager) activity
                                .getSystemService(Context.ACCESSIBILITY_SERVICE);

                        // The announcement is made only when an accessibility service is enabled,
                        // and it is spoken through the cancel view.
                        if (manager != null && manager.isEnabled()) {
                            View view = activity
                                    .findViewById(R.id.mobile_cash_cancel);
                            view.announceForAccessibility(Utils.getStringResource(R.string.mcw_touch_for_qr_code));
                        }

                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int state = INITIAL_STATE;
        this.handleRequest(state);
        this.registeredForEvents = false;
        this.setupContentLayout(R.layout.mcw_qr_setup_activity, false,
                new int[]{R.id.fragment_mobile_cash_qr_setup}
        );

        this.dialogOpen = false;
        boolean flag = false;
        // Restoring the flag makes a recreated activity still treat a shown dialog as open, so it
        // won't add a second one.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN", false);
        }

        this.dialogOpen = flag;
        // Each creation resets the shared session flow state to IDLE with a null first argument.
        SessionManager.getInstance().rdcFlowState = new MCWServiceStatus(null, MCWServiceState.IDLE);
        this.handler = new WeakActivityHandler();
        // The handler needs its back-reference before onResume posts message 100.
        this.handler.activityRef = new WeakReference<>(this);
        AnalyticsTracker.attach(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM_OPENED);
        Handler localHandler;
        // Without this guard, a second resume would register the same subscriber again.
        if (!this.registeredForEvents) {
            Utils.getFeatureStore().register(this);
            this.registeredForEvents = true;
        }

        localHandler = this.handler;
        if (localHandler != null) {
            localHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("LOCAL_DIALOG_OPEN", this.dialogOpen);
    }

    @Override
    public final void onPause() {
        // Unregistering here means dialog and scan events posted while paused are not delivered to
        // this screen.
        if (this.registeredForEvents) {
            this.registeredForEvents = false;
            Utils.getFeatureStore().unregister(this);
        }

        if (this.handler != null) {
            this.handler = null;
        }

        AnalyticsTracker.detach();
        super.onPause();
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to MCWActivity and finishes this screen instead
        // of using the default back behavior.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.startActivity(new Intent(this, MCWActivity.class));
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Does nothing while a dialog is open. The neutral button is always left empty. Because the
     * dialog is non-cancelable, the user must press a button, which posts the given confirmation
     * or rejection event back to the subscriber methods below.
     */
    public final void showConfirmationDialog(String title, String message, String positiveLabel, DialogConfirmationEvent positiveEvent, String negativeLabel, DialogRejectionEvent negativeEvent) {
        if (!this.dialogOpen) {
            this.dialogOpen = true;
            McwDialogFragment dialog = new McwDialogFragment();
            Bundle args = new Bundle();
            args.putString("MCW_TITLE", title);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", positiveLabel);
            args.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
            args.putString("MCW_NEGATIVE_LABEL", negativeLabel);
            args.putParcelable("MCW_NEGATIVE_EVENT", negativeEvent);
            args.putString("MCW_NEUTRAL_LABEL", null);
            args.putParcelable("MCW_NEUTRAL_EVENT", null);
            dialog.setArguments(args);
            dialog.setCancelable(false);
            dialog.show(this.getSupportFragmentManager());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan result intent is forwarded unchanged to
        // MCWServiceActivity, and this screen finishes.
        if (resultCode == RESULT_OK) {
            data.setClass(this, MCWServiceActivity.class);
            startActivity(data);
            finish();
            return;
        }
        // For code 11 the extras are tested in a fixed order: double scan, then timeout, then
        // reader error. Each extra is removed once read.
        if (resultCode != 11) return;

        Intent dataLocal = data;
        if (dataLocal.getBooleanExtra("DOUBLE_SCAN_ERROR_EVENT", false)) {
            dataLocal.removeExtra("DOUBLE_SCAN_ERROR_EVENT");
            // Both buttons carry value 1: confirming rescans, rejecting just closes the dialog.
            this.showConfirmationDialog(Utils.getStringResource(R.string.mcw_duplicate_qr_code_title), Utils.getStringResource(R.string.mcw_duplicate_qr_code), Utils.getStringResource(R.string.mcw_try_again_btn), new DialogConfirmationEvent(1), Utils.getStringResource(R.string.mcw_cancel_dialog_btn), new DialogRejectionEvent(1));
        } else if (dataLocal.getBooleanExtra("LOCAL_TIMEOUT_EVENT", false)) {
            AnalyticsTracker.trackState(IfsAppState.MCW_QR_CODE_SCAN_TIMEOUT);
            dataLocal.removeExtra("LOCAL_TIMEOUT_EVENT");
            String title = Utils.getStringResource(R.string.mcw_qr_unread_title);
            String positiveLabel = Utils.getStringResource(R.string.mcw_try_again_btn);
            String negativeLabel = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);

            PreferenceStore store = McwTransactionManager.getMcwSession();
            // The session flag makes the message depend on repetition. On the first timeout the
            // flag is false, so it is set and the retry message is shown. On the next timeout the
            // flag is true, so the second-timeout message is shown. With no session the flag
            // counts as false and is never stored.
            boolean recentlyTimedOut = store != null && store.getBoolean("KEY_MCW_SCAN_TIMED_OUT", false);
            String message;

            if (recentlyTimedOut) {
                message = Utils.getStringResource(R.string.mcw_qr_timeout_second_msg);
            } else {
                PreferenceStore timeoutStore = McwTransactionManager.getMcwSession();
                if (timeoutStore != null) {
                    timeoutStore.putBoolean("KEY_MCW_SCAN_TIMED_OUT", true);
                }
                message = Utils.getStringResource(R.string.mcw_qr_timeout_retry);
            }

            this.showConfirmationDialog(title, message, positiveLabel, new DialogConfirmationEvent(1), negativeLabel, new DialogRejectionEvent(1));
        } else {
            // A reader error is signalled by a non-empty string extra rather than a boolean, and
            // it uses event value 2.
            if (!TextUtils.isEmpty(dataLocal.getStringExtra("LOCAL_READER_ERROR_EVENT"))) {
                dataLocal.removeExtra("LOCAL_READER_ERROR_EVENT");
                String title = Utils.getStringResource(R.string.mcw_qr_unread_title);
                String positiveLabel = Utils.getStringResource(R.string.mcw_try_again_btn);
                String negativeLabel = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);
                this.showConfirmationDialog(title, Utils.getStringResource(R.string.mcw_qr_camera_error), positiveLabel, new DialogConfirmationEvent(2), negativeLabel, new DialogRejectionEvent(2));
            }
        }
    }

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
        this.dialogOpen = false;
        // Values 1 and 2 come from the retry dialogs and relaunch capture with request code 31.
        // Any other value navigates home and finishes this screen.
        if (event.value == 1 || event.value == 2) {
            this.startActivityForResult(new Intent(this, MCWQRCodeCaptureActivity.class), 31);
        } else {
            NavigationRouter.Companion.navigateHome(exitHandler, this, null);
            this.finish();
        }
    }

    @Subscribe
    public void onDialogRejectionEvent(DialogRejectionEvent event) {
        // Rejection only clears the flag, leaving the user on this screen.
        this.dialogOpen = false;
    }

    @Subscribe
    public void onPrintReceiptSwitchEvent(EnabledEvent event) {
        // The print-receipt choice is stored in the MCW session and silently dropped if there is
        // no session.
        boolean enabled = event.enabled;
        PreferenceStore store = McwTransactionManager.getMcwSession();
        if (store != null) {
            store.putBoolean("KEY_MCW_PRINT_RECEIPT", enabled);
        }
    }

    @Subscribe
    public void onBeginQRCodeScan(ScanStartedEvent event) {
        Intent intent = new Intent(this, MCWQRCodeCaptureActivity.class);
        // Uses the same request code as the retry path, so its result takes the same route through
        // onActivityResult.
        this.startActivityForResult(intent, 31);
    }

    public void onMCWCancel(View view) {
        // Staged data is cleared and the cancel tracked before the dialogOpen check, so both
        // happen even when a dialog is already showing.
        McwTransactionManager.clearMcwStaged();
        AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM_CANCELLED);
        String message = Utils.getStringResource(R.string.mcw_transaction_cancelled);
        // Shows a single-button message with no title; pressing OK posts a DialogConfirmationEvent
        // that onDialogConfirmationEvent handles by its value.
        if (!this.dialogOpen) {
            this.dialogOpen = true;
            String positiveLabel = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
            DialogConfirmationEvent positiveEvent = new DialogConfirmationEvent();
            McwDialogFragment dialog = new McwDialogFragment();
            Bundle args = new Bundle();
            args.putString("MCW_TITLE", null);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", positiveLabel);
            args.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
            args.putString("MCW_NEGATIVE_LABEL", null);
            args.putParcelable("MCW_NEGATIVE_EVENT", null);
            args.putString("MCW_NEUTRAL_LABEL", null);
            args.putParcelable("MCW_NEUTRAL_EVENT", null);
            dialog.setArguments(args);
            dialog.setCancelable(false);
            dialog.show(this.getSupportFragmentManager());
        }
    }
}
