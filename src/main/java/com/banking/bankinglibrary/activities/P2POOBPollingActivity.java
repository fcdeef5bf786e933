/*
 * Runs the out-of-band check that a P2P payment needs before it can go on. A
 * VerifyOOBHighRiskInfoObj is built from the launch extras, or restored after recreation, and
 * handed to the OOBPollingFragment, which starts polling. Outcomes come back through @Subscribe
 * handlers. Completion or a request error finishes the screen with extras for the caller. A
 * timeout or a send-again request opens a confirmation dialog, and confirming with value 1 sends
 * the challenge again through the fragment. The up button and the back key both open a keep-going
 * dialog instead of leaving.
 */
package com.banking.bankinglibrary.activities;

import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBDialogConfirmationEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.services.OOBPollingService;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import events.FlagPair;
import app.session.SessionManager;

public class P2POOBPollingActivity extends IFSActivityController {

    /**
     * Built from intent extras on a fresh launch and restored from the saved Bundle under
     * "oob_pollling_info_obj_key" after recreation. Every result Intent reads its payment id,
     * transaction id and state handle from this object.
     */
    public VerifyOOBHighRiskInfoObj oobInfo;
    /**
     * Read only when Utils.isBmaEnabled() is true, so otherwise it stays null; onSaveInstanceState
     * writes it whether or not it is null.
     */
    public String titleId;

    /**
     * Home opens the keep-going dialog and returns true to consume the action; every other id goes
     * to the base controller.
     */
    @Override
    public final boolean onHeaderAction(int viewId) {
        switch (viewId) {
            case android.R.id.home:
                showKeepGoingDialog();
                return true;
            default:
                break;
        }

        return super.onHeaderAction(viewId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setHomeUpEnabled(true);
        actionBarWrapper.setTitleRes(R.string.p2p_oob_init);
        actionBarWrapper.setBackEnabled(0);

        setupContentLayout(R.layout.p2p_oob_polling_activity, false, R.id.fragment_P2POOBHeader, R.id.fragment_P2POOBFragment);

        // A null Bundle means a fresh launch, so the analytics polling state is reported only
        // then; after recreation the saved object is reused and no state is tracked again.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            oobInfo = new VerifyOOBHighRiskInfoObj();
            oobInfo.setStateHandle(intent.getStringExtra("state_handle_key"));
            oobInfo.setPaymentId(intent.getStringExtra("oob_payment_id_key"));
            oobInfo.setTrnxId(intent.getStringExtra("trnxid_key"));
            oobInfo.setFICustomerId(SessionManager.getInstance().productGuid);
            oobInfo.setContactInfo(intent.getStringExtra("oob_phone_number_key"));
            oobInfo.setChannelType(intent.getStringExtra("oob_protocol_key"));
            oobInfo.setIdType(intent.getStringExtra("oob_contact_id_key"));

            AnalyticsTracker.startTracking(this);
            // Any channel other than exactly "VOICE", including a missing extra, is tracked as
            // text polling.
            if ("VOICE".equals(oobInfo.getChannelType()))
                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_VOICE_POLLING);
            else
                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_TEXT_POLLING);

        }
        else {
            oobInfo = (VerifyOOBHighRiskInfoObj) savedInstanceState.getParcelable("oob_pollling_info_obj_key");
        }

        // The title follows the same source rule as oobInfo, keyed by the title_id string
        // resource; a null or empty value keeps the title set above.
        if (Utils.isBmaEnabled()) {
            if (savedInstanceState == null) {
                titleId = getIntent().getStringExtra(Utils.getStringResource(R.string.title_id));
            } else {
                titleId = savedInstanceState.getString(Utils.getStringResource(R.string.title_id));
            }
            if (titleId != null && !titleId.isEmpty()) {
                actionBarWrapper.setTitleText(titleId);
            }
        }

        // This runs on every creation, including recreation, so the fragment gets the current info
        // object before polling starts. The cast assumes the layout holds an OOBPollingFragment at
        // this id.
        OOBPollingFragment pollingFragment = (OOBPollingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_P2POOBFragment);
        pollingFragment.pollingInfoObj = oobInfo;
        pollingFragment.startPollingService();
    }

    /**
     * Registering here pairs with the unregister in onPause, so this activity stays registered
     * with the feature store only while it is resumed.
     */
    @Override
    public final void onResume() {
        Utils.getFeatureStore().register(this);
        super.onResume();
        AnalyticsTracker.startTracking(this);
    }

    @Override
    public final void onPause() {
        Utils.getFeatureStore().unregister(this);
        super.onPause();
        AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("oob_pollling_info_obj_key", oobInfo);
        savedInstanceState.putString(Utils.getStringResource(R.string.title_id), titleId);
    }

    /**
     * The back key is handled the same way as the up button; every other key goes to the base
     * class.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showKeepGoingDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A finished check always returns RESULT_OK, whether it succeeded or not. The caller reads the
     * outcome from "oob_success_key", with OOB_ERROR_NONE as the error type.
     */
    @Subscribe
    public void onOOBComplete(OOBCompleteEvent event) {
        Intent intent = new Intent();
        intent.putExtra("oob_success_key", event.isSuccess());
        intent.putExtra("oob_payment_id_key", oobInfo.getPaymentId());
        intent.putExtra("trnxid_key", oobInfo.getTrnxId());
        intent.putExtra("state_handle_key", oobInfo.getStateHandle());
        intent.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * This also returns RESULT_OK, so the caller can tell a service failure apart from completion
     * only by OOB_SERVICE_ERROR in "oob_error_type_key".
     */
    @Subscribe
    public void onOOBRequestError(OOBRequestErrorEvent event) {
        Intent intent = new Intent();
        intent.putExtra("oob_success_key", event.isSuccess());
        intent.putExtra("oob_payment_id_key", oobInfo.getPaymentId());
        intent.putExtra("trnxid_key", oobInfo.getTrnxId());
        intent.putExtra("state_handle_key", oobInfo.getStateHandle());
        intent.putExtra("oob_error_type_key", P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * When enabled is true the text wording is used, and visible picks the invalid message over
     * the allow message; when it is false the call wording is used. For example, enabled=true and
     * visible=false give the text-me-again title with poll_oob_allow_text_msg. OK posts
     * OOBDialogConfirmationEvent(1), the resend path, and the negative button posts no event.
     */
    @Subscribe
    public void onOOBSendAgain(FlagPair flagPair) {
        int messageResId;
        String dialogTitle;
        if(flagPair.enabled) {
            messageResId = flagPair.visible ? R.string.poll_oob_invalid_text_msg : R.string.poll_oob_allow_text_msg;
            dialogTitle = Utils.getStringResource(R.string.poll_oob_text_me_again);
        }
        else {
            messageResId = R.string.poll_oob_allow_call_msg;
            dialogTitle = Utils.getStringResource(R.string.poll_oob_call_again);
        }

        final ConfirmationDialog dialog = ConfirmationDialog.newInstance(
                dialogTitle,
                Utils.getStringResource(messageResId),
                Utils.getStringResource(R.string.AlertButton_OK),
                new OOBDialogConfirmationEvent(1),
                Utils.getStringResource(R.string.dialog_fragment_negative_button),
                null);
        dialog.show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Value 1 sends the challenge again; value 3 finishes without setting a result; any other
     * value does nothing here.
     */
    @Subscribe
    public void onDialogConfirmation(OOBDialogConfirmationEvent event) {
        switch (event.value2) {
            case 1:
                InitOOBHighRiskInfoObj initOOB = new InitOOBHighRiskInfoObj();
                initOOB.setPaymentId(oobInfo.getPaymentId());
                initOOB.setTrnxId(oobInfo.getTrnxId());
                initOOB.setFICustomerId(SessionManager.getInstance().productGuid);

                OOBPollingFragment pollingFragment = (OOBPollingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_P2POOBFragment);
                // The running polling service is stopped before the new request goes out, and the
                // poll state is taken from the init request's type.
                pollingFragment.getActivity().stopService(new Intent(pollingFragment.hostContext, OOBPollingService.class));
                Utils.logIfEnabled();

                pollingFragment.setPollState(initOOB.getRequestType());
                // Channel, contact id and phone number come from the fragment's current fields,
                // not from oobInfo.
                initOOB.setChannelType(pollingFragment.isSmsProtocol ? "SMS" : "VOICE");
                initOOB.setIdType(pollingFragment.contactId);
                initOOB.setContactInfo(pollingFragment.phoneNumber);
                pollingFragment.sendRequestOptional(initOOB, true);
                ((Button) pollingFragment.findViewByIdSafe(R.id.btn_sendAgain)).setEnabled(false);
                // The wait before the next resend follows the active channel: textDelay for SMS,
                // voiceDelay otherwise. It is set before startTimer runs.
                if (pollingFragment.isSmsProtocol) {
                    pollingFragment.sendAgainDelay = pollingFragment.channelDelays.textDelay;
                } else {
                    pollingFragment.sendAgainDelay = pollingFragment.channelDelays.voiceDelay;
                }
                pollingFragment.sendResultToHost(102);
                pollingFragment.startTimer();
                break;

            case 3:
                finish();
                break;
        }
    }

    /**
     * "Try again" sends the challenge again through OOBDialogConfirmationEvent(1), while the
     * negative button posts DialogRejectionEvent, which cancels the screen.
     */
    @Subscribe
    public void onOOBTimeout(OOBTimeoutResponseEvent event) {
        final ConfirmationDialog dialog = ConfirmationDialog.newInstance(
                Utils.getStringResource(R.string.poll_oob_alert_title_sorry),
                Utils.getStringResource(R.string.poll_oob_didnt_get_respose_in_time),
                Utils.getStringResource(R.string.poll_oob_try_again),
                new OOBDialogConfirmationEvent(1),
                Utils.getStringResource(R.string.dialog_fragment_negative_button),
                new DialogRejectionEvent());

        dialog.show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Ends the flow with RESULT_CANCELED and no extras, unlike the completion and error handlers.
     */
    @Subscribe
    public void onDialogRejection(DialogRejectionEvent event) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The up button and the back key both call this, so neither leaves the screen directly; the
     * dialog carries OOBDialogConfirmationEvent(2).
     */
    public final void showKeepGoingDialog() {
        String title = Utils.getStringResource(R.string.poll_oob_alert_title_keep_going);
        String message = Utils.getStringResource(R.string.poll_oob_alert_message_keep_going);
        OOBDialogConfirmationEvent confirmationEvent = new OOBDialogConfirmationEvent(2);
        int dialogStyle = SimpleConfirmationDialog.CONTAINER_ID;
        final SimpleConfirmationDialog dialog = SimpleConfirmationDialog.newInstance(
                title,
                Utils.getTabDrawableId(R.drawable.icon_dialog_alert_holo_light),
                message,
                confirmationEvent);

        dialog.show(getSupportFragmentManager(), getClass().getName());
    }
}
