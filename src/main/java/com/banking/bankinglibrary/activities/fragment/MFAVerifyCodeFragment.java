/*
 * Runs the screen where the user types a one-time passcode to finish multi-factor sign-in, and
 * reacts to what the session reports for that attempt. A tap on Verify builds a credential request
 * from the stored TOTP token id and the typed code, records its request type in the static
 * lastRequestCode and disables the button. Results arrive two ways. canShowErrorDialog inspects
 * the error container filed under lastRequestCode and handles known codes itself after a delay.
 * onResume and onRefreshRequested turn stored success or error containers into a status string for
 * handlePollStatus. handlePollStatus and logoutAndRedirect set lastRequestCode back to -1, and
 * onResume then skips its checks until a new request type is recorded.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import app.session.SessionManager;
import polling.PollStatusListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

public class MFAVerifyCodeFragment extends LoginFlowFragment implements PollStatusListener {

    /**
     * Static, so it is shared by every instance. Holds the request type whose result this screen
     * waits for, or -1 when nothing is pending; onResume and canShowErrorDialog look up session
     * containers under it.
     */
    public static int  lastRequestCode = -1;
    /** Whether one of this screen's dialogs is up (reset when the view is made again). */
    public boolean dialogOpen;
    public                 Button              btnVerify           = null;
    public                 PhoneNumberEditText editText            = null;
    public final           VerifyClickListener verifyClickListener = new VerifyClickListener();
    /**
     * Expects an MFADataContainer to be in the session already, since its TOTP token id goes into
     * the request. Verify stays disabled until canShowErrorDialog or one of its delayed handlers
     * turns it back on.
     */
    public final class VerifyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setCurrentRequestId(R.string.mfa_verifying);
            MFAVerifyCodeFragment.this.sendResultToHost(102);
            final String code = editText.getText().toString();
            final MFADataContainer mfaDataContainer = (MFADataContainer) SessionManager.getInstance()
                .getDataContainer(MFADataContainer.class.getName());
            final ClientCredentialInfoObj infoObj = new ClientCredentialInfoObj();
            infoObj.setTotpTokenId(mfaDataContainer.getTotpTokenId());
            infoObj.setOneTimePasscode(code);
            // Keys later error and status lookups to this request's type.
            lastRequestCode = infoObj.getRequestType();
            sendRequestOptional(infoObj, true);
            btnVerify.setEnabled(false);
        }
    }

    @Override
    public final void setPollState(int requestType) {
        lastRequestCode = requestType;
    }

    /**
     * True lets the caller show its generic error dialog; false means this screen deals with the
     * error itself. No container, no code or an unrecognised code re-enables Verify and returns
     * true. For the three recognised codes the reaction is posted after mfa_dialog_duration, and
     * false is returned at once.
     */
    @Override
    public final boolean canShowErrorDialog() {
        ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorContainer(lastRequestCode);
        if (errorDataContainer == null || errorDataContainer.getErrorCode() == null) {
            btnVerify.setEnabled(true);
            return true;
        }

        final String errorCode = errorDataContainer.getErrorCode().trim();
        // Too many attempts: after the delay, and only while the user is logged in or MFA has
        // started, the login intent gets the too_many_attempts flag and the resolved message
        // before the session ends. Verify is never re-enabled on this path.
        if (errorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.multiple_attempts_error_code))) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String errorMsg = resolveErrorMessage((errorCode));
                    if (SessionManager.getInstance().loggedIn || LoginFlowFragment.mfaStarted) {
                        loginIntent = new Intent(hostContext, LoginActivity.class);
                        loginIntent.putExtra("too_many_attempts", true);
                        loginIntent.putExtra("too_many_attempts_error", errorMsg);
                        if (BankingFragment.isSessionActive()) {
                            logoutWithXSell(true, true);
                        }

                        logoutAndRedirect();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
            return false;
        } else if (errorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.invalid_code_error_code)) ||
            errorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.invalid_empty_code_error_code))) {
            // An empty code and a wrong code share one message. Verify is re-enabled only inside
            // the delayed runnable, after the error is shown.
            final String errorMsg = Utils.getStringResource(R.string.mfa_invalid_code_error_message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearDialogState();
                    showErrorWithCode(R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK, errorMsg);
                    btnVerify.setEnabled(true);
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
            return false;
        } else if (errorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.exceed_max_length_error_code))) {
            final String errorMsg = Utils.getStringResource(R.string.mfa_invalid_code_error_message);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    clearDialogState();
                    showErrorWithCode(R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK, errorMsg);
                    btnVerify.setEnabled(true);
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
            return false;
        }

        btnVerify.setEnabled(true);
        return true;
    }

    @Override
    public final void logoutAndRedirect() {
        // Cleared so that a later onResume on this screen finds no pending request.
        lastRequestCode = -1;
        super.logoutAndRedirect();
    }

    @Override
    public final void onRefreshRequested() {
        // Shows the generic wait state before the base class refreshes; an accepted code (the
        // success that brought the refresh) then completes the sign-in, as onResume does.
        setCurrentRequestId(R.string.Please_wait);
        MFAVerifyCodeFragment.this.sendResultToHost(102);
        super.onRefreshRequested();
        if (SessionManager.getInstance().getDataContainer(ClientCredentialSuccessDC.class.getName()) != null) {
            handlePollStatus("ACCEPTED");
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPrepareUi() {
        // Noop
    }

    /**
     * Starts the intent popped from the shared back stack, if there is one, then always finishes;
     * with an empty stack the press only finishes.
     */
    @Override
    public final void handleBackPress() {
        if (!BackStackActivity.backStack.isEmpty()) {
            startActivity(BackStackActivity.backStack.pop());
        }
        finishActivity();
    }


    public final void clearCachedResponses() {
        // clear the cached verification responses
        final SessionManager session = SessionManager.getInstance();
        session.removeDataContainer(ClientCredentialSuccessDC.class.getName());
        // 1028 is the request type onActivityCreated assigns on a fresh start, so emptying it
        // keeps a stale failure from being replayed by onResume.
        session.putErrorContainer(1028, null);
    }


    @Override
    public final void onDialogAction(int buttonId) {
        // Only button id 101 reaches the base class; any other press is ignored.
        if (buttonId == 101) {
            super.onDialogAction(buttonId);
        }
    }

    @Override
    public final Dialog createDialog(int id) {
        clearDialogState();
        // Id 1001 is the one handlePollStatus sends on TIMEDOUT. Its try-again button has no
        // listener, so a tap only dismisses the alert and the user stays here.
        if (id == 1001) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(MFAVerifyCodeFragment.this.getActivity());
            builder.setTitle(R.string.mfa_alert_title_sorry);
            builder.setMessage(R.string.mfa_didnt_get_respose_in_time);
            builder.setPositiveButton(Utils.getStringResource(R.string.mfa_try_again), null);
            return builder.create();

        } else {
            return super.createDialog(id);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnVerify = (Button) findViewByIdSafe(R.id.btn_verify_code);
        btnVerify.setOnClickListener(verifyClickListener);
        notifyHostAction(0);
        dialogOpen = false;
        // Set the string for phone number
        final String phoneNum = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber();
        final TextView textView = (TextView) findViewByIdSafe(R.id.txt_phnum);
        // With no configured number, both the number row and its divider are hidden. Otherwise the
        // number is shown formatted and is tappable only on devices with telephony.
        if (phoneNum == null || phoneNum.length() <= 0) {
            final LinearLayout phLayout = (LinearLayout) findViewByIdSafe(R.id.layout_number);
            final ImageView line = (ImageView) findViewByIdSafe(R.id.img_line);
            line.setVisibility(View.GONE);
            phLayout.setVisibility(View.GONE);
        } else {
            textView.setText(Utils.formatPhoneNumber(phoneNum));
            final boolean hasTelephony = DeviceCapabilities.hasTelephony();
            if (hasTelephony) {
                textView.setOnClickListener(new MFAVerifyCodePhoneClickListener(MFAVerifyCodeFragment.this));
            } else {
                // Show phone number with no click functionality
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }

        editText = (PhoneNumberEditText) findViewByIdSafe(R.id.edit_code);
        // Caps input at six characters, so for 1234567 the seventh digit is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // On a restore the static value from the earlier instance is kept, so onResume can still
        // pick up that request's result.
        if (savedInstanceState == null) {
            lastRequestCode = 1028;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater mInflater = wrapInflater(inflater);
        view = mInflater.inflate(R.layout.mfa_verify_code_layout, null);
        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is handled. If every permission is granted, the configured number is
        // read again and dialled; otherwise a dialog points the user to settings.
        if (requestCode == 5) {

            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                final String phoneNum = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                    .getPhone().getPhoneNumber();
                Utils.callPhoneNumber(phoneNum);
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string
                    .error_phonecall_permission_denied, true);
            }
        }
    }

    /**
     * Checks in this order: a stored success container gives ACCEPTED. Otherwise an error
     * container of type ClientCredentialDataContainer gives INVALID when its attempt count is
     * above zero, or passes its own MFA status on unchanged when the count is zero. Containers of
     * other types are ignored.
     */
    @Override
    public final void onResume() {
        super.onResume();

        final SessionManager session = SessionManager.getInstance();
        ClientCredentialDataContainer clientCredentialDataContainer = null;
        if (session.getErrorContainer(lastRequestCode) instanceof ClientCredentialDataContainer) {
            clientCredentialDataContainer = (ClientCredentialDataContainer) session.getErrorContainer(lastRequestCode);
        }
        final ClientCredentialSuccessDC clientCredentialSuccessDC = (ClientCredentialSuccessDC) session.getDataContainer(ClientCredentialSuccessDC.class
                                                                                                 .getName());
        String mfaStatus = null;

        if (lastRequestCode != -1) {
            if (clientCredentialSuccessDC != null) {
                mfaStatus = "ACCEPTED";
                handlePollStatus(mfaStatus);
            } else if (clientCredentialDataContainer != null) {
                if (clientCredentialDataContainer.getAttemptCount() > 0) {
                    mfaStatus = "INVALID";
                    handlePollStatus(mfaStatus);
                    AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_RESPONSE);
                } else {
                    mfaStatus = clientCredentialDataContainer.getMFAStatus();
                    handlePollStatus(mfaStatus);
                }
            }
        }
    }

    /**
     * Names match without regard to case. DENIED and EXCEEDED both open the out-of-band status
     * screen with the status attached, and TIMEDOUT sends the id createDialog turns into the
     * try-again alert. Any non-null status, even an unrecognised one, clears lastRequestCode. A
     * null status leaves the request pending.
     */
    @Override
    public final void handlePollStatus(final String mfaStatus) {
        // Acts on the MFA status reported for the last request
        if (mfaStatus != null) {
            if (mfaStatus.equalsIgnoreCase("ACCEPTED")) {
                setCurrentRequestId(R.string.Please_wait);
                MFAVerifyCodeFragment.this.sendResultToHost(102);
                completeLogin();
            } else if (mfaStatus.equalsIgnoreCase("DENIED")) {
                final Intent oobStatusIntent = new Intent(hostContext, MFAOOBStatusActivity.class);
                // MFA status is passed to the status screen
                oobStatusIntent.putExtra("mfaKeySuccess", mfaStatus);
                launchActivity(oobStatusIntent);
            } else if (mfaStatus.equalsIgnoreCase("EXCEEDED")) {
                final Intent oobStatusIntent = new Intent(hostContext, MFAOOBStatusActivity.class);
                // MFA status is passed to the status screen
                oobStatusIntent.putExtra("mfaKeySuccess", mfaStatus);
                launchActivity(oobStatusIntent);
            } else if (mfaStatus.equalsIgnoreCase("TIMEDOUT")) {
                MFAVerifyCodeFragment.this.sendResultToHost(1001);
            } else if (mfaStatus.equalsIgnoreCase("INVALID")) {
                final String errorMsg = Utils.getStringResource(R.string.mfa_invalid_code_error_message);
                showErrorWithCode(R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK, errorMsg);
            }
            lastRequestCode = -1;
        }
    }

    @Override
    public final void performCleanup() {
        // Drops the cached containers first, so the next instance's onResume, starting from
        // request type 1028, finds neither.
        clearCachedResponses();
        super.performCleanup();
    }


}
