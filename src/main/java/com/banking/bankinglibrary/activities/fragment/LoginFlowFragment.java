package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ApprovalCountInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityAnnouncer;
import app.session.SessionManager;

/**
 * Base of the fragments of the sign-in flow (login, fingerprint/biometric login, MFA, registration,
 * password reset, adaptive conversion): it opens the next screen of the flow, shows the progress
 * dialog, and ends the flow either with a result for the caller or by going on to the post-login
 * screens.
 */
public abstract class LoginFlowFragment extends BackStackActivity {

    /** Set while a second-factor (MFA) step of the sign-in is under way. */
    public static boolean mfaStarted = false;

    /** True while the MFA flow adds or updates a phone (update-channel flow), false in the plain confirm flow. */
    public boolean isUpdateFlow;

    /** Set once the screen of the flow (e.g. an MFA step) has built its content. */
    public boolean contentReady = false;

    /** Builds the screen's content again (its refresh: onRefreshRequested). */
    public void refreshContent() {
        onRefreshRequested();
    }

    /** Timing of the accessibility announcements; the flow resets it when it changes screen. */
    public final AccessibilityAnnouncer announcer = AccessibilityAnnouncer.getInstance();

    /** Opens the next screen of the flow; this screen stays. */
    public void launchActivity(Intent intent) {
        launchActivity(intent, false, false);
    }

    /**
     * Opens the next screen of the flow.
     *
     * @param finishCurrent close this screen after starting the next one
     * @param clearTop      drop the screens above an existing instance of the next one
     */
    public void launchActivity(Intent intent, boolean finishCurrent, boolean clearTop) {
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        if (finishCurrent) {
            finishActivity();
        }
    }

    /** Start over (the flow's header entry in place of logout): the sign-in ends and the login screen shows. */
    @Override
    public void logoutWithDefaults() {
        logout(true, false);
        logoutAndRedirect();
    }

    /** Shows or hides the progress (loading) dialog of the flow. */
    public void showProgress(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * The user is signed in: the session takes the user (whose vault holds the user's secrets), the
     * access token (request 1013, which gives the customer id; a business sign-in then gets its
     * business customer 1103, FI customer 1046, tax ids 1104/1105 and the selected one's accounts), the FI's
     * application settings (1018)
     * and the user's configuration (1022:
     * navigation and features) and the account promotions (1044) are fetched, then the flow ends
     * and the post-login screens follow.
     * A failed request goes to this screen's error handling.
     */
    public void completeLogin() {
        mfaStarted = false;
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.userId = sessionManager.pendingUserId;
        sessionManager.setLoggedIn(true);
        sendPostLoginRequest(new AccessTokenInfoObj());
    }

    private final NetworkEventListener postLoginListener = new NetworkEventListener() {
        @Override
        public void onMessage(Message message) {
            SessionManager session = SessionManager.getInstance();
            if (message.arg1 != 2002 && message.arg2 != 2012 && message.arg2 != 1044) {
                showProgress(false);
                LoginFlowFragment.this.onMessage(message);
            } else if (message.arg2 == 1013 && session.tinAccountSelected) {
                // A business sign-in: the business customer (1103: company and role) and the FI
                // customer (1046: segment), which the business headers of later requests carry,
                // then the tax ids the user acts for (1104) and their entitlements (1105).
                sendPostLoginRequest(new BusinessCustomerInfoObj(Utils.getStringResource(R.string.fiid), session.tinGuid));
            } else if (message.arg2 == 1103) {
                FiCustomerInfoObj fiCustomer = new FiCustomerInfoObj();
                fiCustomer.setFIID(Utils.getStringResource(R.string.fiid));
                fiCustomer.setFICustomerId(session.productGuid);
                sendPostLoginRequest(fiCustomer);
            } else if (message.arg2 == 1046 || message.arg2 == 1104) {
                BaseInfoObj tinRequest = new BaseInfoObj();
                tinRequest.setRequestType(message.arg2 == 1046 ? 1104 : 1105);
                sendPostLoginRequest(tinRequest);
            } else if (message.arg2 == 1105) {
                // the selected tax id's accounts, which the accounts home of a business user shows
                // from the session
                AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
                accounts.setFIID(Utils.getStringResource(R.string.fiid));
                accounts.setFICustomerId(session.getActiveUserGuid());
                TINAccount tinAccount = session.tinAccounts != null ? session.tinAccounts.getSelectedTINAccount() : null;
                accounts.setRetailTinSelected(tinAccount != null && tinAccount.isRetailTin());
                sendPostLoginRequest(accounts);
            } else if (message.arg2 == 1013 || message.arg2 == 1002) {
                // the FI's application settings (1018: check imaging, deposit slips, Reg D text)
                BaseInfoObj appSettings = new BaseInfoObj();
                appSettings.setRequestType(1018);
                sendPostLoginRequest(appSettings);
            } else if (message.arg2 == 1018) {
                sendPostLoginRequest(new SecureConfigObj());
            } else if (message.arg2 == 1022 && session.tinGuid != null) {
                // A business user (the access token names an authId): the count of approvals
                // waiting for the user (2012) follows, which the approvals menu entry and list read.
                sendPostLoginRequest(new ApprovalCountInfoObj(Utils.getStringResource(R.string.fiid), session.tinGuid));
            } else if (message.arg2 == 1022 || message.arg2 == 2012) {
                // the account promotions (1044) that the accounts screen shows above and among the
                // accounts; like the approvals count, a failed answer does not stop the sign-in
                MessagesInfoObj promotions = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGES);
                promotions.setFIID(Utils.getStringResource(R.string.fiid));
                promotions.setFICustomerId(session.getActiveUserGuid());
                sendPostLoginRequest(promotions);
            } else {
                showProgress(false);
                // the signed-in screens start in a new task: none of an earlier session's screens (its
                // accounts home, which the home route brings to the front) stays under them
                Intent intent = new Intent(getAppContext(), PostLoginConditionsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finishActivity();
            }
        }
    };

    private void sendPostLoginRequest(BaseInfoObj info) {
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.status = info.getRequestType();
        sessionManager.putInfoObj(info, info.getRequestId());
        sessionManager.addListener(info.getRequestId(), postLoginListener);
        Intent intent = new Intent(getAppContext(), NetworkService.class);
        intent.putExtra("requestId", info.getRequestId());
        getAppContext().startService(intent);
    }

    /**
     * Ends the flow and hands {@code data} back to the screen that started it; where no screen asked
     * for the result, the sign-in completes as an OK status does.
     */
    public void finishWithResult(Intent data) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity.getCallingActivity() == null) {
            completeLogin();
            return;
        }
        showProgress(false);
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
        }
        finishActivity();
    }
}
