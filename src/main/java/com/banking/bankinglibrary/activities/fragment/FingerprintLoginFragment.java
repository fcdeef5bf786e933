/*
 * Logs a user in by fingerprint. onResume, or a restored open dialog, starts
 * FingerprintController, and its results arrive in onStateChanged. On success, a FingerprintVault
 * verifies and decrypts the stored value, which is then sent as an alternate credential request.
 * The session reply returns through onMessage and errors through handleNetworkError. Failures end
 * in sendResultToHost with 9002 or 9003, the same ids for which createDialog builds alerts, and
 * isDialogOpen and dialogMessage are kept in the saved bundle across recreation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tracking.AnalyticsTracker;
import androidx.media.a_2;
import app.biometric.FingerprintController;
import app.biometric.FingerprintHelper;
import app.biometric.FingerprintResult;
import vault.CacheCleaner;
import vault.FingerprintVault;
import app.session.SessionManager;
import app.banking.PrefsStore;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class FingerprintLoginFragment extends LoginFlowFragment implements FingerprintController.StateListener {

    /**
     * Must be implemented by the host activity. isFingerprintAvailable gates the automatic start
     * in onResume, and reportAuthState receives the key-invalidated result after its status
     * message is set.
     */
    public interface FingerprintListener {
        boolean isFingerprintAvailable();

        void reportAuthState(final FingerprintResult state);
    }

    /**
     * Null until onAttach. It stays null when the activity does not implement the interface, while
     * onResume and the key-invalidated branch call it without a check.
     */
    public FingerprintListener listener;

    /**
     * Cleared on failure, success and cancel, and saved in onSaveInstanceState; when restored as
     * true, onActivityCreated restarts authentication.
     */
    public boolean isDialogOpen = false;

    /**
     * Only carried through the saved bundle under KEY_FP_DIALOG_MESSAGE, defaulting to empty.
     */
    public String dialogMessage = "";

    public Button fingerprintLoginButton;

    public static final int DEFAULT_INT = 0;

    /**
     * Get reference to the activity
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FingerprintListener) activity;
        } catch (ClassCastException e) {
            e.getMessage();
            Utils.logIfEnabled();
        }
    }

    @Override
    public final void handleNetworkError(final Message msg) {
        // Dialog state is cleared first, and then the branches are tested in order. Demo mode with
        // a suppressed code retries with an empty client credential, a suppressed code otherwise
        // gives 9003, the downtime code and 25108 go to the base handler, and anything else gives
        // 9002. isRecoverableError matches the same codes as the 9003 branch, so the demo branch
        // must stay ahead of it to be reached.
        clearDialogState();
        msg.toString();
        Utils.logIfEnabled();
        final ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(msg.arg2);
        if (Utils.demoModeEnabled && isRecoverableError(container)) {
            sendRequestOptional(new ClientCredentialInfoObj(), true);
        } else if (Utils.hasSuppressedErrorCode(container)) {
            Utils.logIfEnabled();
            sendResultToHost(9003);
        } else if (container != null && container.getErrorCode().equals(getResources().getString(R.string.api_inaccessible_during_fi_downtime_error))) {
            super.handleNetworkError(msg);
        } else if (container != null && container.getErrorCode().equals("25108")) {
            super.handleNetworkError(msg);
        } else {
            Utils.logIfEnabled();
            sendResultToHost(9002);
        }
    }

    @Override
    public final void onMessage(Message msg) {
        msg.toString();
        Utils.logIfEnabled();
        // Identify the session response
        switch (msg.arg1) {
            case 2002:
                AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS);
                completeLogin();
                break;
            case 2004:
                Utils.logIfEnabled();
                sendResultToHost(9002);
                break;
            case 2008:
                handleNetworkError(msg);
                break;
            default:
                sendResultToHost(9002);
                break;
        }
    }

    @Override
    public final void onStateChanged(FingerprintResult state) {
        switch (state.state) {
            case AUTHENTICATION_FAIL_ERROR:
                isDialogOpen = false;
                sendResultToHost(9002);
                break;
            case AUTHENTICATION_SUCCESS:
                isDialogOpen = false;
                // The cache is cleaned with the host context before the vault is fetched from it.
                CacheCleaner.clean(hostContext);
                final FingerprintVault fingerprintVault = CacheCleaner.get(FingerprintVault.class);
                final String encryptedPin = PrefsStore.getString(a_2.a0());
                // With no stored encrypted value there is nothing to log in with, so the 9002 error
                // is reported and the method returns.
                if (TextUtils.isEmpty(encryptedPin)) {
                    Utils.logIfEnabled();
                    sendResultToHost(9002);
                    return;
                }
                String token = PrefsStore.getString(a_2.b0());
                // The stored token must verify against the encrypted value before anything is
                // decrypted. A failed check, or an empty decrypted value, ends in 9002.
                if (fingerprintVault.verify(token, encryptedPin)) {
                    String decryptedPin = fingerprintVault.decrypt(a_2.K());
                    if (!TextUtils.isEmpty(decryptedPin)) {

                        SessionManager.getInstance().pendingRequest = Utils.generateUuid();
                        AnalyticsTracker.trackIdentifier(SessionManager.getInstance().pendingRequest);

                        final AuthTokenAlternateInfoObj infoObj = new AuthTokenAlternateInfoObj();
                        final AlternateCredential credential = new AlternateCredential();

                        // A single type name, taken from the biometric credential type for this
                        // context, is set on both the credential and the request object, so the
                        // two always agree.
                        String type = BiometricUtils.getAlternateCredentialType(requireContext()).name();
                        credential.setType(type);
                        credential.setValue(decryptedPin);

                        infoObj.setFiId(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
                        infoObj.setType(type);
                        infoObj.setValue(credential.getValue());

                        // If demo mode is off and the decrypted value equals the demo user's
                        // credential resource, demo responses are loaded and demo mode is set from
                        // the load result, all before the request is sent.
                        if (!Utils.demoModeEnabled && Utils.getStringResource(R.string.demo_user_alternate_credential).equals(credential.getValue())) {
                            Utils.demoModeEnabled = Utils.loadDemoResponses();
                        }

                        sendRequestWithLoading(infoObj);

                    } else {
                        Utils.logIfEnabled();
                        sendResultToHost(9002);
                    }
                } else {
                    Utils.logIfEnabled();
                    sendResultToHost(9002);
                }
                break;
            // Cancelling only marks the dialog closed; no result is sent to the host.
            case CANCELLED:
                isDialogOpen = false;
                break;
            case AUTHENTICATION_KEY_INVALIDATED:
                // The status message depends on whether a fingerprint is enrolled.
                // startFingerprintAuth feeds a built result into this branch when none is
                // enrolled, so that path gets the none-enrolled message.
                if (FingerprintHelper.getInstance().isFingerprintEnrolled()) {
                    state.statusMessage = Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll);
                } else {
                    state.statusMessage = Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none);
                }
                listener.reportAuthState(state);
                break;
            case ERROR:
                // Only error code 7 is acted on, by cancelling authentication and disabling the
                // login button; other error codes change nothing.
                switch (state.errorCode) {
                    case 7:
                        final FingerprintController impl = FingerprintController.getInstance();
                        impl.cancelAuthentication();
                        fingerprintLoginButton.setEnabled(false);
                        break;
                }
                break;
        }

    }

    /**
     * Starts authentication, passing this fragment and the app context, only when a fingerprint is
     * enrolled. Otherwise it hands a key-invalidated result straight to onStateChanged.
     */
    public final void startFingerprintAuth() {
        final FingerprintHelper impl = FingerprintHelper.getInstance();
        if (impl.isFingerprintEnrolled()) {
            final FingerprintController fingerprintController = FingerprintController.getInstance();
            fingerprintController.startAuthentication(this, getAppContext(), this);
        } else {
            final FingerprintResult state;
            state = new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1);
            onStateChanged(state);
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            isDialogOpen = savedInstanceState.getBoolean("KEY_FP_DIALOG_OPEN", false);
            dialogMessage = savedInstanceState.getString("KEY_FP_DIALOG_MESSAGE", "");
            if (isDialogOpen) {
                startFingerprintAuth();
            }
        }

        // The button must be assigned here, because onResume and onStateChanged use it without a
        // null check.
        fingerprintLoginButton = (Button) findViewByIdSafe(R.id.fingerprint_login);
        fingerprintLoginButton.setOnClickListener(loginClickListener);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = wrapInflater(inflater).inflate(R.layout.fingerprint_login_layout, container, false);
        return view;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Each read compares a stored login-method preference with fingerprint_login, one for the
        // current user and one for the last user.
        final boolean fingerPrintEnabledForCurrentUser = "fingerprint_login".equals(PrefsStore.getStringOrDefault(a_2.Y(false), null));
        final boolean fingerPrintEnabledForLastUser = "fingerprint_login".equals(PrefsStore.getStringOrDefault(a_2.Y(true), null));
        final boolean isFpAvailable = listener.isFingerprintAvailable();

        // The exclusive or starts authentication only when exactly one of the two preferences is
        // fingerprint_login. Current true and last false starts it; both true or both false do
        // not.
        if (isFpAvailable && fingerPrintEnabledForCurrentUser ^ fingerPrintEnabledForLastUser) {
            startFingerprintAuth();
        }

        final FingerprintController impl = FingerprintController.getInstance();
        // When fingerprint is disabled, the button is turned off and its listener removed, even if
        // authentication was just started above.
        if (!FingerprintController.isFingerprintEnabled()) {
            fingerprintLoginButton.setEnabled(false);
            fingerprintLoginButton.setOnClickListener(null);
        }

        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_FP_DIALOG_OPEN", isDialogOpen);
        outState.putString("KEY_FP_DIALOG_MESSAGE", dialogMessage);
    }


    /**
     * Built when the fragment is constructed, so it already exists when onActivityCreated attaches
     * it to the button.
     */
    public final ActionClickListener loginClickListener = new ActionClickListener(this, 2);

    /**
     * Create dialog corresponding to the id
     */
    @Override
    public final Dialog createDialog(int id) {
        // Both fingerprint dialogs clear dialog state first, and neither can be cancelled by back
        // or an outside touch, so each closes only through OK. 9002 uses
        // SecondaryDialogClickHandler with 0, and 9003 uses DialogClickHandler with 1 and puts the
        // biometric title into its message twice. Any other id goes to the base class.
        Dialog dialog = null;

        switch (id) {
            case 9002:
                clearDialogState();
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error)).setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message, BiometricUtils.getBiometricTitle(getAppContext()))).setPositiveButton(R.string.AlertButton_OK, new SecondaryDialogClickHandler(this, 0));
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            case 9003:
                clearDialogState();
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error)).setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message_remove_fingerprint, BiometricUtils.getBiometricTitle(getAppContext()), BiometricUtils.getBiometricTitle(getAppContext()))).setPositiveButton(R.string.AlertButton_OK, new DialogClickHandler(this, 1));
                dialog = builder2.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            default:
                dialog = super.createDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * In demo mode a fingerprint-credential error (the codes that otherwise offer removing the
     * fingerprint) is recovered from by logging in with the plain client credential.
     */
    private boolean isRecoverableError(ErrorDataContainer container) {
        return Utils.hasSuppressedErrorCode(container);
    }
}
