/*
 * Runs the retail sign-in screen: it inflates one of two layouts and sets up the user ID, password
 * and remember-me views, with labels from LoginPageConfiguration when universal login is on.
 * attemptLogin reads the form, encrypts the user ID with the device's Android ID and sends an auth
 * request. The result comes back through the inherited callbacks onRefreshRequested,
 * handleNetworkError and onSessionExpired. These branch on SessionManager's status and on error
 * codes to save or clear the stored user ID, start MFA, open password reset or conversion, or
 * finish with a result Intent. The static encryptedUsername, password, saveCredentials and
 * loginInProgress carry the current attempt between those callbacks, and clearCredentials resets
 * the first two. Temporary credentials can arrive by local broadcast or service Intent; both fill
 * the fields and call attemptLogin again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MultiActionClickListener;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.EditTextMasking;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.epoxylogin.LoginPageType;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.ibm.trusteer.TasDraException;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.di.httpsim.Parser;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import tracking.AnalyticsTracker;
import app.biometric.FingerprintController;
import org.greenrobot.eventbus.Subscribe;
import app.banking.AccessibilityAnnouncer;
import app.banking.AndroidIdCipher;
import app.banking.AppNames;
import app.banking.DeviceCapabilities;
import app.banking.PreferenceStore;
import app.banking.PrefsStore;
import app.banking.NavigationItemFilter;
import app.banking.ViewDisabler;
import logging.AppLogger;
import tas.DraListener;
import tracking.BioCatchSession;
import app.session.SessionManager;

import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Request sending, error alerts, activity launching and finishWithResult all come from the
 * inherited LoginFlowFragment chain. This subclass supplies the credential form and decides how to
 * branch on each response.
 */
public class LoginFragment extends LoginFlowFragment {

    /**
     * Set by showLoadingState. Once true, attemptLogin returns at its first check without reading
     * the form or sending anything.
     */
    public boolean loginBlocked = false;
    public boolean showLoginFields = true;


    public TextInputLayout passwordLayout;
    public EditText passwordField;
    public SwitchMaterial saveUserIdSwitch;
    public Button loginButton;
    public Button forgotLoginButton;
    /**
     * The user ID as AndroidIdCipher.encrypt returned it in attemptLogin, keyed by the
     * Settings.Secure Android ID. It is static so that later response callbacks
     * (onRefreshRequested, handleNetworkError, handleMfaResponse) can replay it. clearCredentials
     * sets it to null.
     */
    public static String encryptedUsername;
    /**
     * The plain password read from passwordField in attemptLogin. It is set to null by
     * clearCredentials and again once handleMfaResponse hands off to an MFA screen.
     */
    public static String password;
    /**
     * Written only by performLogin. The status-1028 branch of onRefreshRequested reads it to
     * decide whether the result Intent gets the decrypted user name and password.
     */
    public static boolean saveCredentials;
    /**
     * Stays null unless the activity the fragment attaches to implements LoginFragmentListener;
     * see onAttach.
     */
    public LoginFragmentListener listener;
    public ImageButton switchUserButton;
    /**
     * Set to RETAIL in onActivityCreated. forgotLoginClickListener dereferences it, so it must be
     * set before that listener runs.
     */
    public LoginPageType loginPageType;

    /**
     * Static. attemptLogin sets it true right after sending the auth request, and
     * canShowErrorDialog, onRefreshRequested and handleNetworkError set it back to false.
     */
    public static boolean loginInProgress;

    /** State of the password end-icon toggle: true while the password is masked (input type 129), false while shown (145). */
    public boolean isPasswordHidden = true;

    public final DialogActionClickListener2 loginClickListener = new DialogActionClickListener2(this, 4);
    /**
     * Built lazily by showChooseUserDialog. onPause dismisses it and sets it to null, so each
     * onResume builds it again from the currently stored names.
     */
    public ChooseUserBottomSheet chooseUserDialog;

    /**
     * The layout depends on the universal-login flag. Both layouts must contain every id that
     * onActivityCreated looks up, because most of those lookups are dereferenced without a null
     * check. Only login_save_userid_text and switch_user are tolerated as missing.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(Utils.isUniversalLoginEnabled()) {
            view = wrapInflater(inflater).inflate(R.layout.epoxy_login_fragment_layout, container, false);
        }else {
            view = wrapInflater(inflater).inflate(R.layout.login_layout, container, false);
        }
        return view;
    }
    /**
     * Masking field. getUnmaskedText returns the real user ID for login, and setMaskedText shows a
     * restored, stored ID.
     */
    public EditTextMasking userIdField;

    /**
     * Binds and configures every view once the activity exists. userIdField, saveUserIdSwitch and
     * passwordField must be bound before handleIntentExtras and focusEmptyField run near the end,
     * because both read them.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        switchUserButton = (ImageButton) findViewByIdSafe(R.id.switch_user);
        loginPageType = LoginPageType.RETAIL;
        LoginPageConfiguration loginPageConfiguration = null;
        // The configuration is fetched only for universal login on the retail page. Otherwise it
        // stays null, and every configured-label branch below is skipped, leaving the layout's
        // defaults.
        if (Utils.isUniversalLoginEnabled() && loginPageType.equals(LoginPageType.RETAIL)) {
            loginPageConfiguration = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
        }

        View loginBox = findViewByIdSafe(R.id.login_box);
        loginBox.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));

        saveUserIdSwitch = (SwitchMaterial) findViewByIdSafe(R.id.login_save_userid_switch);
        ViewTreeObserver viewTreeObserver = saveUserIdSwitch.getViewTreeObserver();
        // Queues a one-time padding adjustment of userIdField that needs the switch's measured
        // width, which is only known after layout.
        viewTreeObserver.addOnGlobalLayoutListener(new SwitchPaddingListener(saveUserIdSwitch));
        // The initial switch state comes from the flag stored under a_2.d0(). attemptLogin
        // rewrites that flag from the switch on every attempt.
        saveUserIdSwitch.setChecked(PrefsStore.getBoolean(androidx.media.a_2.d0()));

        if (Utils.isUniversalLoginEnabled() && loginPageConfiguration != null && loginPageConfiguration.isRememberMeEnabled()) {
            saveUserIdSwitch.setVisibility(View.VISIBLE);
            String rememberMeText = loginPageConfiguration.getRememberMeLinkLabelMap().getStringForLocale(Utils.getLocale());
            if (rememberMeText != null) {
                String formattedText = rememberMeText;
                // Labels under 10 characters are used as they are. For example, "Keep me signed
                // in" has spaces at 4 and 7 and becomes "Keep me\nsigned in". "Remember me" has no
                // second space, so every space breaks and it becomes "Remember\nme".
                if (rememberMeText.length() >= 10) {
                    // Find the index of the second space
                    int firstSpaceIndex = rememberMeText.indexOf(' ');
                    // A label whose only space is its last character also yields -1 here, so the
                    // replace branch turns that trailing space into a line break.
                    int secondSpaceIndex = firstSpaceIndex == -1 || firstSpaceIndex == rememberMeText.length() - 1 ?
                            -1 : rememberMeText.indexOf(' ', firstSpaceIndex + 1);

                    // Replace the second space with a line break, or every space if there is no second one
                    if (secondSpaceIndex == -1) {
                        formattedText = rememberMeText.replace(" ", "\n");
                    } else {
                        formattedText = rememberMeText.substring(0, secondSpaceIndex) + "\n" + rememberMeText.substring(secondSpaceIndex + 1);
                    }
                }
                saveUserIdSwitch.setText(formattedText);
            }
        }

        confirmOnBack = true;
        // A restart request empties BackStackActivity's static back stack before the form is set
        // up.
        if (getActivityIntent().hasExtra("keyRestartGroup")) {
            BackStackActivity.backStack.clear();
        }


        userIdField = (EditTextMasking) findViewByIdSafe(R.id.Edt_UserId);
        userIdField.setHint(Utils.getStringResource(R.string.Username));
        passwordField = (EditText) findViewByIdSafe(R.id.Edt_Password);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // The resource is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException here. With "20", the LengthFilter cuts longer input, including
        // pasted text, to 20 characters.
        String passwordLength = Utils.getStringResource(R.string.default_password_maxlength);
        if (passwordLength != null) {
            int length = Integer.parseInt(passwordLength);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(length);
            passwordField.setFilters(filters);
        }
        passwordField.setOnEditorActionListener(new HideKeyboardOnEnterListener(this));
        // passwordKeyListener is an instance-field initializer, so it already exists when this
        // runs; the same holds for endIconClickListener and loginClickListener.
        passwordField.setOnKeyListener(passwordKeyListener);
        passwordField.setHint(R.string.Password_hint);

        // The label is optional in the layout. Its content description copies the formatted text
        // so screen readers announce the same words.
        TextView saveUserIdWidget = (TextView) findViewByIdSafe(R.id.login_save_userid_text);
        if (saveUserIdWidget != null) {
            saveUserIdWidget.setText(Utils.getFormattedString(R.string.save_userid, Utils.getStringResource(R.string.Username)));
            saveUserIdWidget.setContentDescription(saveUserIdWidget.getText());
        }
        loginButton = (Button) findViewByIdSafe(R.id.Btn_Login);
        loginButton.setOnClickListener(loginClickListener);

        forgotLoginButton = (Button) findViewByIdSafe(R.id.forgot_login_btn);

        passwordLayout = (TextInputLayout)findViewByIdSafe(R.id.Edt_Password_layout);

        if(Utils.isUniversalLoginEnabled()) {
            if (loginPageConfiguration != null) {
                loginButton.setText(loginPageConfiguration.getLoginButtonLabelsMap().getStringForLocale(Utils.getLocale()));
                passwordLayout.setEndIconContentDescription(R.string.password_show_hide_toggle);
                passwordField.setHint(loginPageConfiguration.getPasswordLabelsMap().getStringForLocale(Utils.getLocale()));
                // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is 1 | 128 = 129, the masked
                // state that isPasswordHidden starts in.
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The custom show/hide icon appears only when the configuration enables it;
                // otherwise the end icon is removed. Its click handler is attached at the end of
                // this block.
                passwordLayout.setEndIconMode(loginPageConfiguration.isShowPasswordEnabled() ? TextInputLayout.END_ICON_CUSTOM : TextInputLayout.END_ICON_NONE);
                passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle);
                userIdField.setHint(loginPageConfiguration.getUserNameLabelMap().getStringForLocale(Utils.getLocale()));
                userIdField.setContentDescription(loginPageConfiguration.getUserNameLabelMap().getStringForLocale(Utils.getLocale()));
                LocalizationLabel localizationLabel = loginPageConfiguration.getForgotLoginData().getLoginPageLinkLabel();
                // The forgot-login text is replaced only when the configured label exists and is
                // not empty; otherwise the layout's own text stays.
                if (localizationLabel != null && !localizationLabel.isEmpty()) {
                    forgotLoginButton.setText(localizationLabel.getStringForLocale(Utils.getLocale()));
                }

                passwordLayout.setEndIconOnClickListener(endIconClickListener);
            }
        }

        Intent intent;

        // The forgot-login button is made visible and clickable only when credential recovery is
        // on. Otherwise its visibility stays as the layout defines it.
        if(Utils.isCredentialRecoveryEnabled()) {
            forgotLoginButton.setVisibility(View.VISIBLE);
            forgotLoginButton.setOnClickListener(forgotLoginClickListener);
        }

        // The order matters here: handleIntentExtras may restore a saved user ID, and
        // focusEmptyField then picks the focus based on that restored value.
        this.handleIntentExtras(getActivityIntent(), savedInstanceState);
        focusEmptyField();

        intent = getActivityIntent();
        // The alert is processed only on a fresh creation, so recreating the fragment does not
        // repeat it. arg1 selects the branch and, for 2008, arg2 indexes the error container.
        // Unknown arg1 values do nothing.
        if (savedInstanceState == null && intent != null && intent.hasExtra("KEY_ERROR_ON_UNSECURED_CONFIG")) {
            Message messageObj = (Message) intent.getParcelableExtra("KEY_ERROR_ON_UNSECURED_CONFIG");
            if (messageObj != null) {
                ErrorDataContainer errorDataContainer;
                switch (messageObj.arg1) {
                    case 2008:
                        errorDataContainer = SessionManager.getInstance().getErrorContainer(messageObj.arg2);
                        if (errorDataContainer != null) {
                            // Only a USER_ERROR whose code equals one of the two update-code
                            // resources reports 1005 or 1006 to the host. Any other 2008 error
                            // shows nothing here.
                            if ("USER_ERROR".equalsIgnoreCase(errorDataContainer.getErrorType())) {
                                String errorCode = errorDataContainer.getErrorCode();
                                if (getResources().getString(R.string.app_update_error_code).equals(errorCode))
                                    sendResultToHost(1005);
                                else if (getResources().getString(R.string.os_update_error_code).equals(errorCode))
                                    sendResultToHost(1006);
                            }
                        }
                        break;
                    case 2007:
                        showErrorResource(R.string.AlertMessage_NetworkErrorInternet, R.string.AlertTitle_Sorry);
                        break;
                    case 2016:
                        showErrorResource(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
                        break;
                }
            }
        }

        // The remember-device flag is reset on each fresh creation. handleMfaResponse sets it true
        // again when secondary authentication is in play.
        if (savedInstanceState == null) { PrefsStore.putBoolean("rememberDevice", false); }
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver outlives the fragment.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(forgotPasswordReceiver, new IntentFilter("FORGOT_PASSWORD_ACTION"));
    }

    /**
     * With universal login, the link comes from Utils.getForgottenLoginLink with the retail
     * configuration; otherwise the credential-recovery URL is used. An empty result makes
     * openForgotPasswordPage do nothing.
     */
    public final View.OnClickListener forgotLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isUniversalLoginEnabled()) {
                LoginPageConfiguration loginPageConfiguration =
                        (loginPageType.equals(LoginPageType.RETAIL))
                                ?(LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class): null;
                String url = Utils.getForgottenLoginLink(loginPageConfiguration);
                openForgotPasswordPage(url);
            } else {
                String url = Utils.getCredentialRecoveryUrl();
                String username = LoginFragment.encryptedUsername;
                openForgotPasswordPage(url);
            }
        }
    };

    public final MultiActionClickListener endIconClickListener = new MultiActionClickListener(this, 1);

    public final EnterKeyListener passwordKeyListener = new EnterKeyListener(this);

    /**
     * Lets the host activity hear about a cancelled login. It is bound only through the instanceof
     * check in onAttach.
     */
    public interface LoginFragmentListener {
        void onLoginCancelled();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LoginFragmentListener) {
            this.listener = (LoginFragmentListener) activity;
        }
    }

    /**
     * Handles the positive buttons built by showErrorDialog. Id 0 comes from the locked-user
     * dialog and id 1 from the expired-temporary-password dialog, and both open the
     * credential-recovery page. Other ids are ignored.
     */
    @Subscribe
    public void onConfirmationEvent (DialogConfirmationEvent event) {
        int eventId = event.value;
        if (eventId == 0 || eventId == 1) {
            openForgotPasswordPage(Utils.getCredentialRecoveryUrl());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered at the end of onActivityCreated.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(forgotPasswordReceiver);
    }

    /**
     * Runs before an inherited error dialog is shown. It re-enables the form, ends the in-progress
     * flag, wipes the stored credentials and the password field, and always returns true, so the
     * dialog is always allowed.
     */
    @Override
    public final boolean canShowErrorDialog() {
        loginButton.setEnabled(true);
        loginInProgress = false;
        clearCredentials();
        return true;
    }

    /**
     * Handles a successful response. Status 1025 restores the session with the stored credentials
     * and continues into handleMfaResponse. Status 1028 finishes with the result. Any other status
     * only re-enables the button.
     */
    @Override
    public final void onRefreshRequested() {
        loginButton.setEnabled(true);
        loginInProgress = false;
        switch (SessionManager.getInstance().status) {
            case 1025:
                try {
                    if (NavigationItemFilter.restoreSession(getActivityIntent(), encryptedUsername, password)) {
                        String userId = userIdField.getUnmaskedText();

                        // The saved user ID follows the switch state at the moment of success.
                        // When the switch is off, null is stored, which clears any previous value.
                        // A saved one is also kept for switch user, consumer and business under their own keys.
                        if (saveUserIdSwitch.isChecked()) {
                            // The j0 and e0 keys are split by tinAccountSelected. onResume offers
                            // the choose-user sheet only when the e0 flags for both true and false
                            // are set, that is, after a remembered success under each value.
                            AndroidIdCipher.storeEncrypted(androidx.media.a_2.i0(), userId);
                            AndroidIdCipher.storeEncrypted(androidx.media.a_2.j0(SessionManager.getInstance().tinAccountSelected), userId);
                            PrefsStore.putBoolean(androidx.media.a_2.e0(SessionManager.getInstance().tinAccountSelected), true);
                        } else {
                            AndroidIdCipher.storeEncrypted(androidx.media.a_2.i0(), null);
                        }

                        handleMfaResponse();
                    } else {
                        // A false result from restoreSession and a SecurityException thrown
                        // anywhere in this branch both end in the same backend-error alert.
                        showErrorResource(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                    }
                } catch (com.di.mobilesdk.exceptions.SecurityException e) {
                    showErrorResource(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                }
                break;
            case 1028:
                //Valid session, passing downstream
                Intent intent = new Intent();
                // saveCredentials holds whatever the last performLogin call set. When it is false,
                // the Intent goes back empty.
                if (saveCredentials) {
                    intent.putExtra("username", AndroidIdCipher.decryptWithAndroidId(encryptedUsername));
                    intent.putExtra("password", password);
                }
                finishWithResult(intent);
        }
    }

    /**
     * Statuses 1025 and 1028 refresh with false; every other status refreshes with true.
     */
    @Override
    public final void onSessionExpired() {
        switch (SessionManager.getInstance().status) {
            case 1025:
            case 1028:
                refreshAfterError(false);
                break;
            default:
                refreshAfterError(true);
        }
    }

    /**
     * Error codes are inspected only when the status is 1025 and arg1 is 2008. Codes are trimmed
     * and compared case-insensitively, and the first matching check wins, so the order of these
     * checks decides the outcome. Codes that match none of them go to the superclass handler.
     */
    @Override
    public final void handleNetworkError(Message msg) {
        loginButton.setEnabled(true);
        loginInProgress = false;
        try {
            if (SessionManager.getInstance().status == 1025 && msg.arg1 == 2008) {
                ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);
                if (errorDataContainer != null && errorDataContainer.getErrorCode() != null) {
                    String errorCode = errorDataContainer.getErrorCode().trim();

                    if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode_nomfa))) {
                        // A no-MFA code skips MFA and replays the stored credentials with remember
                        // set to true, so a valid session returns them in the result Intent.
                        performLogin(LoginFragment.encryptedUsername, password, true);
                        return;
                    }

                    //Handling the Multiple Invalid Login Attempts
                    if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.multiple_invalid_login_attempts))) {
                        // The positive event id 0 routes the dialog's unlock button to
                        // onConfirmationEvent. An empty message from resolveErrorMessage falls
                        // back to the locked-user text.
                        clearDialogState();
                        String tempMessage = resolveErrorMessage(errorCode);
                        showErrorDialog((TextUtils.isEmpty(tempMessage)) ? getLockedUserMessage() : tempMessage,
                                        0,
                                        Utils.getStringResource(R.string.unlock_login_label));
                        return;
                    }

                    if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.temporary_password_expired_error_code))) {
                        clearDialogState();
                        String tempMessage = resolveErrorMessage(errorCode);
                        // Event id 1 ties the forgot-login button to onConfirmationEvent, and true
                        // allows the message variants that mention unlocking.
                        showErrorDialog((TextUtils.isEmpty(tempMessage)) ? getTemporaryPasswordMessage(true) : tempMessage,
                                        1,
                                        Utils.getStringResource(R.string.forgot_login_label));
                        return;
                    }

                    // A password that must be changed (e.g. a temporary one) opens the password change of the sign-in.
                    if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.must_change_password_error))) {
                        launchActivity(new Intent(this.hostContext, PasswordResetActivity.class), false, false);
                        return;
                    }

                    // A legacy user's sign-in is converted on the FI's conversion page.
                    if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.legacy_user_error_code))) {
                        launchActivity(new Intent(this.hostContext, AdaptiveConversionActivity.class), false, false);
                        return;
                    }

                    if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.temporary_password_expired_legacy_user_error_code))) {
                        clearDialogState();
                        String tempMessage = resolveErrorMessage(errorCode);
                        // Passing false limits the fallback to the two texts without an unlock
                        // option, because this alert offers only a close button.
                        String message = TextUtils.isEmpty(tempMessage) ? getTemporaryPasswordMessage(false) : tempMessage;
                        showErrorWithCode(R.string.AlertTitle_Sorry, R.string.close, message);
                        return;
                    }

                    if ((errorCode.equalsIgnoreCase("AUTH_10083") || errorCode.equalsIgnoreCase("27069"))
                            && Utils.isBmaEnabled() && Utils.isUniversalLoginEnabled()) {
                        // This reverses saveTempCredentialsAndRetry: the consumer's remember flag
                        // and saved user ID come back from the temporary keys. The session is then
                        // marked as the BMA account and the login is retried.
                        PrefsStore.putBoolean(androidx.media.a_2.d0(), 
                                PrefsStore.getBoolean("ConsumerTempSavedKey"));
                        AndroidIdCipher.storeEncrypted(androidx.media.a_2.i0(), 
                                AndroidIdCipher.decryptStoredValue("ConsumerTempUserNameSavedKey"));
                        SessionManager.getInstance().tinAccountSelected = true;

                        PrefsStore.putBoolean("BmaCurrentUser", true);

                        attemptLogin();
                        return;
                    }

                }
                super.handleNetworkError(msg);
            } else if (msg.arg1 == 2016) {
                showErrorResource(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
            } else if (msg.arg1 == 2017) {
                // For arg1 2017, only arg2 1022 gets the mobile-access alert. Every other arg2,
                // like every other arg1, gets the service-unavailable alert.
                if (msg.arg2 == 1022) {
                    showErrorResource(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired);
                } else {
                    showErrorResource(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
                }
            } else {
                showErrorResource(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
            }
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            showErrorResource(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }
    }

    /**
     * Only the password field is emptied; the user ID field keeps its text.
     */
    public final void clearCredentials() {
        password = null;
        encryptedUsername = null;
        passwordField.setText("");
    }

    /**
     * Handles a new service Intent as if it were a restart: extras are reprocessed, then
     * credentials, dialog state and the back stack are reset and the button is re-enabled.
     */
    @Override
    public final void onServiceIntent(Intent intent) {
        super.onServiceIntent(intent);
        handleIntentExtras(intent, null);
        clearCredentials();
        clearDialogState();
        BackStackActivity.backStack.clear();
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
        PrefsStore.putBoolean("rememberDevice", false);

        if (intent != null && intent.hasExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS")) {
            try {
                String username = intent.getStringExtra("KEY_TEMP_USERNAME");
                // This local shadows the static password. attemptLogin reads the value back from
                // passwordField, not from this variable.
                String password = intent.getStringExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS");
                userIdField.setMaskedText(username);
                passwordField.setText(password);
                attemptLogin();
            } catch (com.di.mobilesdk.exceptions.SecurityException e) {}
        }
    }

    /**
     * The sheet is built once per resume from the two names decrypted under j0(false) and
     * j0(true). It is shown only when getAreNamesBlank() returns true.
     */
    public final void showChooseUserDialog() {
        if(chooseUserDialog == null) {
            chooseUserDialog = new ChooseUserBottomSheet(AndroidIdCipher.decryptStoredValue(androidx.media.a_2.j0(false)),
                                                         AndroidIdCipher.decryptStoredValue(androidx.media.a_2.j0(true)),
                                                         new ChooseUserSelectListener(this),
                                                         new ChooseUserAddListener(this));
        }

        if (chooseUserDialog.getAreNamesBlank()) {
            chooseUserDialog.show(requireActivity().getSupportFragmentManager(), "ChooseUserBottomSheetDialogFragment");
        }
    }

    /**
     * Locks the form, keeping only the views that ViewDisabler excludes by its arguments. It also
     * turns the fingerprint controller off and cancels any authentication already running.
     * onResume uses it when the risk check blocks.
     */
    public final void showLoadingState() {
        loginBlocked = true;
        ViewDisabler.disableChildrenExcept(getView(), 1);

        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            ViewDisabler.disableChildrenExcept(activity.loginParentView, 1, R.id.locations_link);
        }

        FingerprintController.getInstance().setEnabled(false);

        FingerprintController.cancelAuthentication();
    }

    /**
     * Chooses between four texts by two flags. For example, recovery on with no contact info gives
     * the unlock-option-only message, and recovery off with contact info gives the contact-only
     * one.
     */
    public final String getLockedUserMessage() {
        String message ;
        if (Utils.isCredentialRecoveryEnabled()) {
            message = Utils.hasContactInfo() ?
                    getResources().getString(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info) :
                    getResources().getString(R.string.locked_user_alert_message_with_unlock_option_only);
        }
        else {
            message = Utils.hasContactInfo() ?
                    getResources().getString(R.string.locked_user_alert_message_with_fi_contact_info_only) :
                    getResources().getString(R.string.locked_user_alert_message_generic);
        }
        return message;
    }

    /**
     * The unlock variants need both recovery enabled and a true argument. Passing false picks a
     * non-unlock text even when recovery is on.
     */
    public final String getTemporaryPasswordMessage(boolean isForgotLoginAvailable) {
        String message ;
        if (Utils.isCredentialRecoveryEnabled() && isForgotLoginAvailable) {
            message = Utils.hasContactInfo() ?
                    getResources().getString(R.string.temporary_password_alert_message_with_unlock_and_fi_contact_info) :
                    getResources().getString(R.string.temporary_password_alert_message_with_unlock_option_only);
        }
        else {
            message = Utils.hasContactInfo() ?
                    getResources().getString(R.string.temporary_password_alert_message_with_fi_contact_info_only) :
                    getResources().getString(R.string.temporary_password_alert_message_generic);
        }
        return message;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mirrors the register call in onResume.
        Utils.getFeatureStore().unregister(LoginFragment.this);
        if (chooseUserDialog != null) {
            chooseUserDialog.dismiss();
            chooseUserDialog = null;
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        PrefsStore.putInt(R.drawable.icon_log, "currentSelectedMenuId");
        Utils.getFeatureStore().register(LoginFragment.this);

        // The BMA selection is restored from BmaCurrentUser only if that key exists and no user ID
        // is saved under j0(false). Otherwise the consumer side (false) is selected.
        if(PrefsStore.contains("BmaCurrentUser")
                && AndroidIdCipher.decryptStoredValue(androidx.media.a_2.j0(false)) == null) {
            SessionManager.getInstance().tinAccountSelected = PrefsStore.getBoolean("BmaCurrentUser");
        }else {
            SessionManager.getInstance().tinAccountSelected = false;
        }

        // There are three cases. If both per-account remember flags are set, the saved ID is
        // restored and the chooser is offered. If only the general flag is set, the ID is
        // restored. Otherwise the field is cleared. The switch-user button shows only when the
        // chooser shows.
        if (PrefsStore.getBoolean(androidx.media.a_2.e0(true)) 
                && PrefsStore.getBoolean(androidx.media.a_2.e0(false)) 
                && switchUserButton != null) {
            restoreSavedUserId();
            showChooseUserDialog();
            if (chooseUserDialog.getAreNamesBlank()) {
                switchUserButton.setVisibility(View.VISIBLE);
                switchUserButton.setOnClickListener(new DialogActionListener(this, 3));
            }else {
                switchUserButton.setVisibility(View.GONE);
            }
        } else if (PrefsStore.getBoolean(androidx.media.a_2.d0())) {
            restoreSavedUserId();
            if (switchUserButton != null) {
                switchUserButton.setVisibility(View.GONE);
            }
        } else {
            userIdField.setUnmaskedText(null);
            if (switchUserButton != null) {
                switchUserButton.setVisibility(View.GONE);
            }
        }
        // The password is cleared on every resume, and then the focus is chosen again from the
        // current field state.
        passwordField.setText("");
        focusEmptyField();
        // This becomes 1 only when the boolean resource flag and TasConfiguration.getEnabled() are
        // both true. Any exception while reading them leaves it at 0, which skips the whole check
        // below.
        int trueseerBlocked = 0;
        try {
            TasConfiguration tasConfiguration = (TasConfiguration) ServiceLocator.getConfiguration(TasConfiguration.class);
            if (Utils.getBooleanResource(R.bool.ibm_trusteer_enabled) && tasConfiguration.getEnabled()) {
                trueseerBlocked = 1;
            }
        } catch (Exception e) {
            e.getMessage();
            Utils.logIfEnabled();
        }
        if (trueseerBlocked != 0) {
            TasConfiguration tasConfiguration = (TasConfiguration) ServiceLocator.getConfiguration(TasConfiguration.class);
            boolean isTransaction = false;
            tasConfiguration.getTasClientInfoObj();
            getAppContext();

            boolean isBlock = false;
            int riskThreshold = tasConfiguration.getRiskThreshold();

            try {
                DraListener[] taDRAListeners = new ArrayList<DraListener>().toArray(new DraListener[0]);
                int length = taDRAListeners.length;

                for (int i = 0; i < length; ++i) {
                    if (riskThreshold < 0) {
                        isBlock = true;
                    }
                }
            } catch (TasDraException exception) {
                exception.getMethodName();
                exception.getReturnCode();
                isTransaction = true;
            }
            // Both outcomes lock the form first. A block shows the configured message, while a
            // failed check shows the generic backend error.
            if (isBlock) {
                showLoadingState();
                String message = tasConfiguration.getDisplayErrorMessage().getString();
                showErrorWithMessage(R.string.AlertTitle_Sorry, message);
            } else if (isTransaction) {
                showLoadingState();
                showErrorResource(R.string.AlertMessage_BackendServerError
                        , R.string.AlertTitle_Sorry);
            }
        }
    }

    /**
     * Reads the MFA container. SECONDARY_AUTHENTICATION with status REQUIRED starts an MFA screen,
     * ACCEPTED or OK completes the login, and any other status does nothing. Any other MFA type
     * replays the credentials through performLogin with remember set to false.
     */
    public final void handleMfaResponse() throws com.di.mobilesdk.exceptions.SecurityException {
        MFADataContainer mfaDataContainer = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());

        //handle mfa response
        if (mfaDataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
            PrefsStore.putBoolean("rememberDevice", true);
            String mfaStatus = mfaDataContainer.getMFAStatus();
            if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                clearDialogState();
                List<String> mfaList = mfaDataContainer.getDisplayNumberList();
                // A null or empty list of display numbers means there is no channel to confirm, so
                // the add-channel screen opens instead of confirm-ID.
                if (mfaList == null || mfaList.isEmpty()) {
                    //No channels available and perform an ActionAddChannels
                    AnalyticsTracker.attach(this.getActivity());
                    AnalyticsTracker.trackState(IfsAppState.MFA_NO_PHONE);
                    launchActivity(new Intent(this.hostContext, MFAAddChannelActivity.class), false, false);
                } else {
                    Intent mfaConfirmIntent = new Intent(this.hostContext, MFAConfirmIdActivity.class);
                    launchActivity(mfaConfirmIntent, false, false);
                }
                // After the hand-off, the password is dropped, the announcer's priority and
                // timestamps are reset, and mfaStarted is set. handleIntentExtras sets mfaStarted
                // back to false on the next entry.
                showProgress(false);
                password = null;
                passwordField.setText("");
                int newPriority = AccessibilityAnnouncer.DEFAULT_PRIORITY;
                announcer.priority = newPriority;
                announcer.firstTimestamp = 0L;
                announcer.lastTimestamp = 0L;
                announcer.reset();
                LoginFlowFragment.mfaStarted = true;
            } else if (mfaStatus.equalsIgnoreCase("ACCEPTED") || mfaStatus.equalsIgnoreCase("OK")) {
                completeLogin();
            }
        } else {
            performLogin(encryptedUsername, password, false);
        }
    }

    // Orchestrates the final login attempt after credential validation.
    public final void performLogin(String encryptedUser, String pw, boolean remember) throws com.di.mobilesdk.exceptions.SecurityException {
        // A valid session finishes at once, with credentials in the Intent only when remember is
        // true. Otherwise restoreSession is tried: failure shows the backend error, and success
        // sends a credential object that is filled in only when remember is true.
        LoginFragment.saveCredentials = remember;
        getActivityIntent();
        if (NavigationItemFilter.isSessionValid(encryptedUser, pw)) {
            Intent intent = new Intent();
            if (remember) {
                intent.putExtra("username", AndroidIdCipher.decryptWithAndroidId(encryptedUser));
                intent.putExtra("password", pw);
            }
            finishWithResult(intent);
        } else {
            if (!NavigationItemFilter.restoreSession(this.getActivityIntent(), encryptedUser, pw)) {
                showErrorResource(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            } else {
                ClientCredentialInfoObj clientCredentialInfoObj = new ClientCredentialInfoObj();
                if (remember) {
                    clientCredentialInfoObj.setUserName(AndroidIdCipher.decryptWithAndroidId(encryptedUser));
                    clientCredentialInfoObj.setPassword(pw);
                }
                sendRequestOptional(clientCredentialInfoObj, true);
            }
        }
    }

    /**
     * Listens for FORGOT_PASSWORD_ACTION on the local broadcast manager. It fills both fields with
     * the temporary user name and password from the extras and signs in, showing the backend error
     * on a SecurityException.
     */
    public final BroadcastReceiver forgotPasswordReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                String tempUsername = intent.getStringExtra("KEY_TEMP_USERNAME");
                String temporaryPassword = intent.getStringExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS");
                userIdField.setMaskedText(tempUsername);
                passwordField.setText(temporaryPassword);
                attemptLogin();
            } catch (com.di.mobilesdk.exceptions.SecurityException e) {
                showErrorResource(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            }
        }
    };

    /**
     * A null or empty URL does nothing. Otherwise the page opens in ForgotPasswordActivity with a
     * single offering_id header; the map is cast to HashMap so it can go into the Intent as a
     * Serializable extra.
     */
    public final void openForgotPasswordPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Activity activity = requireActivity();
            Map<String, String> headers = new HashMap();
            headers.put("offering_id", AppNames.getAppId());
            Intent intent = new Intent(activity, ForgotPasswordActivity.class);
            intent.putExtra("WEBVIEW_REQUEST_URL", url);
            intent.putExtra("KEY_WEBVIEW_REQUEST_HEADER", (HashMap) headers);
            activity.startActivity(intent);
        }
    }

    /**
     * Switches to the consumer account. It first copies the current remember flag and saved user
     * ID into the temporary keys that handleNetworkError restores, and the content view stays
     * unclickable while attemptLogin runs.
     */
    public final void saveTempCredentialsAndRetry() {
        View contentView = (View) this.getActivityWindow().getDecorView().findViewById(android.R.id.content);
        try {
            if (contentView != null) {
                contentView.setClickable(false);
            }

            SessionManager.getInstance().tinAccountSelected = false;

            PrefsStore.putBoolean("ConsumerTempSavedKey", PrefsStore.getBoolean(androidx.media.a_2.d0()));
            AndroidIdCipher.storeEncrypted("ConsumerTempUserNameSavedKey", AndroidIdCipher.decryptStoredValue(androidx.media.a_2.i0()));

            PrefsStore.putBoolean("BmaCurrentUser", false);
            attemptLogin();

            if (contentView != null) {
                contentView.setClickable(true);
            }
        } catch (Exception exception) {
            exception.toString();
        }
    }

    /**
     * The order is fixed: the blocked check, the attempt marker, the login-method pref, disabling
     * the button, then encrypting the ID and storing the switch state. That storing happens before
     * the empty-field checks, so even an empty form overwrites encryptedUsername and the a_2.d0()
     * flag.
     */
    public final void attemptLogin() throws com.di.mobilesdk.exceptions.SecurityException {
        if (!loginBlocked) {
            BioCatchSession.markLoginAttempt();

            

            PrefsStore.putString(androidx.media.a_2.X(),
                                      "username_login");
            loginButton.setEnabled(false);
            String userId = userIdField.getUnmaskedText();

            LoginFragment.encryptedUsername = AndroidIdCipher.encrypt(userId, Settings.Secure
                    .getString(Utils.appContext.getContentResolver(), "android_id"));
            password = passwordField.getText().toString();

            PrefsStore.putBoolean(androidx.media.a_2.d0(), 
                    saveUserIdSwitch.isChecked());

            final InputMethodManager inMgr = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
            inMgr.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

            // An empty user ID wins over an empty password. The button is re-enabled, the keyboard
            // is forced open on the empty field and that field takes focus, and no request is
            // sent.
            if (TextUtils.isEmpty(userId)){
                loginButton.setEnabled(true);
                inMgr.toggleSoftInputFromWindow(userIdField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                userIdField.requestFocus();
            } else if (TextUtils.isEmpty(password)) {
                loginButton.setEnabled(true);
                inMgr.toggleSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                passwordField.requestFocus();
            } else {
                // Demo mode is cleared on every attempt and turned on only when the demo
                // configuration is enabled and the user ID matches its pattern. The parser's
                // result over the asset text then decides demoModeEnabled, and a read failure is
                // only logged.
                DemoConfiguration demoCfg = (DemoConfiguration) ServiceLocator.getConfiguration(DemoConfiguration.class);
                Utils.setDemoMode(false);
                Utils.demoModeEnabled = false;

                if (demoCfg.isEnabled() && userId.matches(demoCfg.getUserIdPattern())) {
                    Utils.setDemoMode(Utils.loadDemoResponses());
                    Context ctx = Utils.appContext;
                    String httpSimResponses = "";
                    try {
                        if (ctx != null) {
                            AssetManager assets;
                            try (DataInputStream dis = new DataInputStream(
                                    ( assets = ctx.getAssets() ) != null
                                            ? assets.open("httpsim-demo-responses.cfg")
                                            : null
                            )) {
                                byte[] buffer = new byte[dis.available()];
                                dis.readFully(buffer);
                                httpSimResponses = new String(buffer, java.nio.charset.StandardCharsets.UTF_8);
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logger.error(
                                new StringBuilder("NetworkUtils::initDemoConfiguration: " +
                                                "Failed to read http sim response ").append(e.getMessage()).toString());
                    }
                    Utils.demoModeEnabled =
                            Parser.getInstance().parse(httpSimResponses);
                }

                // Migrate legacy preferences when plain username key exists but encoded one doesn't
                String encryptedUser = LoginFragment.encryptedUsername;
                // Both file names are URL-encoded: one from the plain user ID, one from its
                // encrypted form. They are resolved in the app's shared_prefs directory, next to
                // the files directory.
                String fileNameUser    = Utils.urlEncode(userId);
                String fileNameEncName = Utils.urlEncode(encryptedUser);
                String prefsDir        = Utils.appContext.getFilesDir().getParentFile().getPath() + "/shared_prefs/";
                if (PreferenceStore.fileExists(prefsDir, fileNameUser)) {
                    File userPrefs = new File(prefsDir + fileNameUser + ".xml");
                    boolean movedToEncodedName = false;
                    if(!PreferenceStore.fileExists(prefsDir, fileNameEncName)) {
                        SharedPreferences src = Utils.appContext.getSharedPreferences(fileNameUser, Context.MODE_PRIVATE);
                        Map<String, ?> allEntries = src.getAll();
                        if(!allEntries.isEmpty()) {
                            File encPrefs = new File(prefsDir + fileNameEncName + ".xml");
                            // A rename is tried first. Only if it fails are the entries copied one
                            // by one into the encoded file and the plain file's entries cleared.
                            movedToEncodedName = userPrefs.renameTo(encPrefs);
                            if (!movedToEncodedName) {
                                SharedPreferences.Editor dst = Utils.appContext.getSharedPreferences(fileNameEncName, Context.MODE_PRIVATE).edit();
                                for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                                    // The copy keeps String, boolean, int, long, float and string
                                    // set entries.
                                    if(entry.getValue().getClass().equals(String.class)) {
                                        dst.putString(entry.getKey(), (String) entry.getValue());
                                    } else if (entry.getValue() instanceof Boolean) {
                                        dst.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                                    } else if (entry.getValue() instanceof Integer) {
                                        dst.putInt(entry.getKey(), (Integer) entry.getValue());
                                    } else if (entry.getValue() instanceof Long) {
                                        dst.putLong(entry.getKey(), (Long) entry.getValue());
                                    } else if (entry.getValue() instanceof Float) {
                                        dst.putFloat(entry.getKey(), (Float) entry.getValue());
                                    } else if (entry.getValue() instanceof Set) {
                                        dst.putStringSet(entry.getKey(), (Set<String>) entry.getValue());
                                    }
                                }
                                // The new file is committed before the source is cleared, so the
                                // values exist under the new name before the old copy is emptied.
                                dst.commit();
                                src.edit().clear().commit();
                            }
                        }
                    }
                    // A renamed file has nothing left to delete
                    if(!movedToEncodedName && !userPrefs.delete()) {
                        Utils.logIfEnabled();
                    }
                }

                getActivityIntent();
                // The auth info is built from the static encrypted user name and password.
                // loginInProgress is set only after the request has been handed off.
                sendRequestWithLoading(NavigationItemFilter.buildAuthTokenInfo(this.hostContext, LoginFragment.encryptedUsername, password));
                loginInProgress = true;
            }
        }
    }

    /**
     * A non-empty decrypted ID fills the masked field and turns the switch on. A null or empty
     * value turns the switch off and leaves the field as it is.
     */
    public final void restoreSavedUserId() {
        String storedUsername = AndroidIdCipher.decryptStoredValue(androidx.media.a_2.i0());

        if (storedUsername != null && !storedUsername.equals("")) {
            userIdField.setMaskedText(storedUsername);
            saveUserIdSwitch.setChecked(true);
        } else {
            saveUserIdSwitch.setChecked(false);
        }
    }

    /**
     * The user ID field takes focus when it is empty or the switch is off. For example, a restored
     * ID with the switch on sends focus to the password.
     */
    public final void focusEmptyField() {
        if (TextUtils.isEmpty(userIdField.getUnmaskedText()) || !saveUserIdSwitch.isChecked()) {
            userIdField.requestFocus();
        } else {
            passwordField.requestFocus();
        }
    }

    public final void handleIntentExtras(Intent intent, Bundle savedInstanceState) {
        // A fresh creation marks the session as logged out. After recreation, the logged-in state
        // is left as it was.
        if (savedInstanceState == null) {
            SessionManager.getInstance().setLoggedIn(false);
        }

        this.getActivityWindow().setSoftInputMode(241);

        String userName = AndroidIdCipher.decryptStoredValue(androidx.media.a_2.i0());

        if (userIdField != null) {
            // The saved ID is shown only when the remember flag is on and decryption returned a
            // value; otherwise the field is emptied.
            if (PrefsStore.getBoolean(androidx.media.a_2.d0()) && userName != null) {
                userIdField.setMaskedText(userName);
            } else {
                userIdField.setUnmaskedText(null);
            }
        }

        LoginFlowFragment.mfaStarted = false;

        // Each flag extra is removed once it has been read, so handling the same Intent again, as
        // onServiceIntent does, shows no duplicate alert. postAtFrontOfQueue puts each alert ahead
        // of every message already waiting in the Handler's queue.
        if (intent != null && intent.getBooleanExtra("timeout", false)) {
            intent.removeExtra("timeout");
            new Handler().postAtFrontOfQueue(() -> showErrorResource(R.string.generic_error_message_logged_out, R.string.generic_error_title_logged_out));
            BackStackActivity.backStack.clear();
            PrefsStore.putBoolean("FORCE_LOGOUT", false);
        }

        if (intent != null && intent.hasExtra("mobileAppRequired") && intent.getBooleanExtra("mobileAppRequired", false)) {
            intent.removeExtra("mobileAppRequired");
            new Handler().postAtFrontOfQueue(() -> showErrorResource(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired));
        }

        if (intent != null && intent.getBooleanExtra("too_many_attempts", false)) {
            intent.removeExtra("too_many_attempts");
            new Handler().postAtFrontOfQueue(new DispatchRunnable(0, this, intent));
            BackStackActivity.backStack.clear();
            PrefsStore.putBoolean("FORCE_LOGOUT", false);
        }

        if (intent != null && intent.getBooleanExtra("service_stopped", false)) {
            intent.removeExtra("service_stopped");
            new Handler().postAtFrontOfQueue(() -> showErrorResource(R.string.AlertMessage_Service_Stopped, R.string.AlertTitle_Sorry));
            BackStackActivity.backStack.clear();
            PrefsStore.putBoolean("FORCE_LOGOUT", false);
        }

        if (intent != null && intent.getBooleanExtra("user_on_hold", false)) {
            intent.removeExtra("user_on_hold");
            new Handler().postAtFrontOfQueue(() -> showErrorWithMessage(R.string.AlertTitle_Sorry, Utils.getStringResource(R.string.ER25108)));
            BackStackActivity.backStack.clear();
            PrefsStore.putBoolean("FORCE_LOGOUT", false);
        }
    }

    /**
     * With credential recovery on, the dialog gets a positive button labelled by the caller that
     * posts DialogConfirmationEvent(positiveEventId), plus a close button. With it off, there is
     * one default button, and both arguments are ignored.
     */
    public final void showErrorDialog(String body, int positiveEventId, String positiveEventLoaded) {
        ConfirmationDialog confirmationDialog;
        if (Utils.isCredentialRecoveryEnabled()) {
            ConfirmationDialog.Builder builder = new ConfirmationDialog.Builder(body);
            builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry);
            DialogConfirmationEvent event = new DialogConfirmationEvent(positiveEventId);
            builder.positiveLabel = positiveEventLoaded;
            builder.positiveEvent = event;
            builder.negativeLabel = Utils.getStringResource(R.string.close);
            builder.negativeEvent = null;
            confirmationDialog = builder.build();
        }
        else {
            ConfirmationDialog.Builder builder = new ConfirmationDialog.Builder(body);
            builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry);
            builder.positiveLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button);
            builder.positiveEvent = null;
            confirmationDialog = builder.build();
        }
        confirmationDialog.show(requireActivity().getSupportFragmentManager(),
                                LoginFragment.class.getSimpleName());
    }

    /**
     * Reserves room on the right of userIdField equal to the switch's measured width plus spacing.
     * For example, a 120-pixel switch with dpToPixels returning 24 gives a right padding of 144.
     */
    public final class SwitchPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View switchView;

        public SwitchPaddingListener(SwitchMaterial switchView) {
            this.switchView = switchView;
        }

        @Override
        public final void onGlobalLayout() {
            int fourSpacing = Utils.dpToPixels(DeviceCapabilities.isTablet() ? 16 : 12);

            userIdField.setPadding(
                    userIdField.getPaddingLeft(),
                    userIdField.getPaddingTop(),
                    switchView.getWidth() + fourSpacing,
                    userIdField.getPaddingBottom()
            );

            // Removing the listener after the first layout pass stops the padding from being
            // recomputed on every later layout.
            switchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
