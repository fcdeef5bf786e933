/*
 * Hosts the online registration web page in a WebView and turns links from that page into app
 * actions, including signing the user in after registration. onActivityCreated picks the
 * registration URL, records its origin, and loads it with source and locale query parameters. The
 * inner WebViewClient treats the app's custom-scheme URLs as commands and hands tel:, mailto and
 * geo links to the phone, mail and map apps. A showMFA command from a page on the registration
 * origin calls startSecureLogin, which stores the encrypted username and the password in fields.
 * Later replies arrive through onRefreshRequested and handleNetworkError, which move on to
 * handleMfaStatus or login and finally return a result to the caller.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.AccessibilityAnnouncer;
import app.banking.AndroidIdCipher;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import app.banking.PrefsStore;
import app.banking.NavigationItemFilter;
import compat.PermissionCompat;
import app.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import javax.crypto.spec.IvParameterSpec;

/**
 * This fragment is used to show and interact with the Online
 * registration web page.
 */
public class RegistrationFragment extends LoginFlowFragment {

    /**
     * Username encrypted with the device's Android ID; set by startSecureLogin and cleared by
     * handleMfaStatus.
     */
    public String encryptedUsername;
    /**
     * Password kept from the authentication request until the session restore or MFA handling;
     * cleared by handleMfaStatus.
     */
    public String password;
    public WebView registrationView;
    /**
     * When true, the result returned to the host includes the decrypted username and the password;
     * login sets it from its nomfa flag.
     */
    public boolean saveCredentials;

    public static final int DEFAULT_CODE = 0;

    /**
     * Number from the last tel: link, kept so it can be dialled once the call permission result
     * arrives.
     */
    public String pendingPhone;

    /**
     * Origin of the registration URL that was loaded; it stays null when no URL is loaded, and
     * then every showMFA command is ignored.
     */
    private String registrationOrigin;

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme().toLowerCase(Locale.ROOT) + "://"
                + uri.getHost().toLowerCase(Locale.ROOT) + ":" + uri.getPort();
    }

    public final class RegistrationWebViewClient extends WebViewClient {

        /**
         * True from a page start until that page finishes or the timeout fires.
         */
        public boolean pageLoading = false;

        public final Handler timeoutHandler = new Handler();

        @Override
        public void onPageFinished(WebView view, String url) {
            // Custom-scheme URLs are skipped here and in onPageStarted, so they never open or
            // close the loading dialog.
            if (!url.startsWith("intuitapp://")) {
                pageLoading = false;

                removeDialogSafe(102);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.startsWith("intuitapp://")) {
                // Asks the host to show the loading dialog with id 102; onPageFinished or the
                // timeout removes it.
                sendResultToHost(102);
                pageLoading = true;

                // set timeout for callback of webview.
                timeoutHandler.postDelayed(() -> {
                    if (pageLoading) {
                        pageLoading = false;
                        removeDialogSafe(102);
                    }
                }, 1000 * 60);

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only failures on custom-scheme URLs are shown to the user; errors on ordinary pages
            // produce no message.
            if (failingUrl.startsWith("intuitapp://")) {
                showErrorMessage(R.string.Dialog_Error_Msg_Title, description);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logIfEnabled();

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            Intent intent;

            // Returning true keeps the WebView from loading the URL itself; only schemes not
            // matched below return false and load in place.
            if (url.startsWith("intuitapp://")) {
                // Strip the "intuitapp://" prefix; the rest is "action/params".
                String response = url.substring(12);

                String action;
                String params;

                // Splits at the first slash: "showMFA/user1/p%40ss" gives action "showMFA" and
                // params "user1/p%40ss". With no slash, action and params are both the whole
                // remainder.
                if (response.contains("/")) {
                    int cpos = response.indexOf("/");
                    action = response.substring(0, cpos);
                    params = response.substring(cpos + 1);
                } else {
                    action = response;
                    params = response;
                }


                // Note: switch statements use .equals() for comparison of
                // the cases to the switch expression's value. So obviously
                // this will work.
                switch (action) {
                    case "showLogin": // show the login page
                        // Each of these three commands starts one activity and then closes the
                        // registration screen.
                        intent = new Intent(hostContext, LoginActivity.class);
                        startActivity(intent);
                        finishActivity();
                        break;

                    case "showContact": // Opens Contact Us window
                        intent = new Intent(hostContext, MoreOptionsActivity.class);
                        startActivity(intent);
                        finishActivity();
                        break;

                    case "showATM": // Opens the locations window.
                        intent = new Intent(hostContext, LocationActivity.class);
                        startActivity(intent);
                        finishActivity();
                        break;

                    case "showMFA": // params: username/url-encoded password
                        // The command is accepted only when the page currently shown has the same
                        // origin as the registration URL; otherwise it is dropped.
                        String pageOrigin = originOf(view.getUrl());
                        if (pageOrigin == null || !pageOrigin.equals(registrationOrigin)) {
                            break;
                        }
                        // Params must hold a username and a password separated by a slash. The
                        // password is URL-decoded after the split, so an encoded slash inside it
                        // survives: "user1/p%40ss" signs in user1 with "p@ss".
                        String[] credential = params.split("/");
                        try {
                            credential[1] = URLDecoder.decode(credential[1],
                                    StandardCharsets.UTF_8.name());
                            startSecureLogin(RegistrationFragment.this,
                                    credential[0], credential[1]);
                        } catch (UnsupportedEncodingException e) {
                            Utils.logIfEnabled();
                        }
                        break;

                    default:
                        break;
                }
                return true;
            } else if (url.startsWith("tel:")) {
                if (DeviceCapabilities.hasTelephony()) {
                    // Keeps the number without its tel: prefix for a call made now or after the
                    // permission result.
                    pendingPhone = Uri.parse(url.replace("tel:", "")).toString();
                    String callPermission = Manifest.permission.CALL_PHONE;
                    // Asks for CALL_PHONE with request code 5 only when no request is already
                    // pending and the permission is not yet granted; in every other case the
                    // number is called straight away.
                    if (!PermissionUtils.permissionRequested &&
                            PermissionCompat.checkPermission(getContext(), callPermission) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermissionForFragment(5, RegistrationFragment.this, callPermission);
                    } else {
                        Utils.callPhoneNumber(pendingPhone);
                    }
                }
                // Without telephony the link is consumed and nothing happens.
                return true;
            } else if ("mailto".equalsIgnoreCase(scheme)) {
                Utils.openMailComposer(getActivity(), url);
                return true;
            } else if ("geo".equalsIgnoreCase(scheme)) {

                FragmentActivity context = getActivity();

                intent = new Intent(Intent.ACTION_VIEW, uri);
                // The map link opens only if some app can handle it; otherwise it is consumed
                // without action.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }

            return false;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Make sure it's our original CALL_PHONE request
        if (requestCode == 5) {
            // Code 5 matches the tel: request; clearing the shared pending flag lets a later tel:
            // link ask again.
            PermissionUtils.permissionRequested = false;
            // If granted, the stored number is called; if denied, a dialog points the user to the
            // app settings.
            if (PermissionUtils.allGranted(grantResults)) {
                Utils.callPhoneNumber(pendingPhone);
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registrationView = (WebView) findViewByIdSafe(R.id.registration_view);

        // enable dynamic scroller bars
        registrationView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        registrationView.setScrollbarFadingEnabled(true);

        WebSettings settings = registrationView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled for the registration page, and WebView password saving is turned
        // off.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        registrationView.setWebViewClient(new RegistrationWebViewClient());
        registrationView.setWebChromeClient(new WebChromeClient());
        FISpecificConfiguration fiSpecific =
                ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class));
        String url = fiSpecific.getMobileRegistration().getUrl();
        // With universal login, a login-page link whose property name is "registerLinkLabel"
        // replaces the configured URL. If several links match, the last one wins; a missing
        // login-page configuration keeps the configured URL.
        if (Utils.isUniversalLoginEnabled()) {
            LoginPageConfiguration configuration =
                    ((LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class));
            if (null != configuration) {
                List<PageLink> linkList = configuration.getLoginPageLinks();
                for (PageLink link : linkList) {
                    if ("registerLinkLabel".equals(link.getPropertyName())) {
                        url = link.getLink();
                    }
                }
            }
        }

        // With an empty URL nothing loads. The origin is taken before the query parameters are
        // added; for an English locale the URL gains "source=android" and "locale=en".
        if (!TextUtils.isEmpty(url)) {
            registrationOrigin = originOf(url);
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("source", "android");
            uriBuilder.appendQueryParameter("locale", Utils.getLocale().getLanguage());
            registrationView.loadUrl(uriBuilder.toString());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against the container without attaching it, because the fragment manager adds
        // the view itself.
        this.view = wrapInflater(inflater).inflate(R.layout.registration_fragment_layout, container, false);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The WebView is torn down only after the base class has run its destroy step, and its
        // child views are removed first.
        registrationView.removeAllViews();
        registrationView.destroy();
    }

    @Override
    public final void onRefreshRequested() {
        // Status 1025 restores the session with the stored credentials and, on success, continues
        // with the MFA check.
        switch (SessionManager.getInstance().status) {
            case 1025:
                try {
                    if (!NavigationItemFilter.restoreSession(getActivityIntent(),
                            encryptedUsername, password)) {
                        showErrorWithMessage(R.string.AlertMessage_BackendServerError,
                                R.string.AlertTitle_Sorry);
                        return;
                    }

                    handleMfaStatus();
                    return;

                } catch (com.di.mobilesdk.exceptions.SecurityException e) {
                    Utils.logIfEnabled();
                }
                // A failed restore falls through and returns the result below.

            case 1028:
                // Username and password are returned to the host app if requested.
                Intent result = new Intent();
                // Credentials are added only when saveCredentials is set, and the username is
                // decrypted first.
                if (saveCredentials) {
                    result.putExtra("username",
                            AndroidIdCipher.decryptWithAndroidId(encryptedUsername));
                    result.putExtra("password", password);
                }

                finishWithResult(result);
                break;

            default:
                break;
        }
    }

    @Override
    public final void handleNetworkError(Message msg) {
        // Only error 2008 while the status is 1025 is examined; the error container is looked up
        // with msg.arg2.
        if ((1025 == SessionManager.getInstance().status) && (
                2008 == msg.arg1)) {
            ErrorDataContainer container = SessionManager.getInstance()
                    .getErrorContainer(msg.arg2);

            // When the code matches the nomfa string resource (trimmed, case-insensitive), login
            // is retried with nomfa set, so the credentials go back to the host; any other error
            // goes to the base handler.
            if (null != container && null != container.getErrorCode() && container.getErrorCode()
                    .trim().equalsIgnoreCase(Utils.getStringResource(R.string.errorcode_nomfa))) {

                login(encryptedUsername, password, true);
                return;
            }
        }
        super.handleNetworkError(msg);
    }

    public final void handleMfaStatus() {
        SessionManager sessionManager = SessionManager.getInstance();
        MFADataContainer mfaDataContainer = (MFADataContainer)
                sessionManager.getDataContainer(MFADataContainer.class.getName());

        // Only the SECONDARY_AUTHENTICATION type enters the MFA flow and sets the rememberDevice
        // preference; any other type logs in directly with nomfa false, so no credentials are
        // returned.
        if (mfaDataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {

            PrefsStore.putBoolean("rememberDevice", true);
            String status = mfaDataContainer.getMFAStatus();

            if (status.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                clearDialogState();

                // Confirm Pin page
                Intent intent;
                // A non-empty display number list opens the confirm screen; a null or empty list
                // opens the add-channel screen.
                if (mfaDataContainer.getDisplayNumberList() != null && mfaDataContainer
                        .getDisplayNumberList().size() > 0) {
                    intent = new Intent(hostContext,
                            MFAConfirmIdActivity.class);
                    launchActivity(intent,false,false);
                } else {
                    // Add MFA activity Page
                    intent = new Intent(hostContext,
                            MFAAddChannelActivity.class);
                    launchActivity(intent,false,false);
                }

                // mfaStarted is cleared while the announcer's timer fields are reset, then set
                // again.
                LoginFlowFragment.mfaStarted = false;

                // Password is no longer needed once second-layer authentication
                // is created.
                password = null;

                // Reset the timeout handler.
                announcer.timeout = AccessibilityAnnouncer.DEFAULT_TIMEOUT;
                announcer.startTime = 0L;
                announcer.elapsedTime = 0L;
                announcer.reset();

                LoginFlowFragment.mfaStarted = true;

            } else if (status.equalsIgnoreCase("ACCEPTED")) {
                // ACCEPTED and OK both complete the login; any other status does nothing beyond
                // clearing the credentials below.
                completeLogin();
            } else if (status.equalsIgnoreCase("OK")) {
                completeLogin();
            }

        } else {
            // Skips second-layer authentication. When login finished, return
            // to host application.
            login(encryptedUsername, password, false);
        }

        // Credentials are cleared after every branch, including after login has already used them.
        encryptedUsername = null;
        password = null;
    }

    /**
     * Encrypts the username with the device's Android ID, keeps the password and
     * sends the authentication request.
     *
     * @param fragment the fragment that performs the request.
     * @param user     the plain username.
     * @param pass     the typed password.
     */
    public static void startSecureLogin(RegistrationFragment fragment, String user, String pass) {
        try {
            // Shows the loading dialog, encrypts the username with the device's ANDROID_ID
            // setting, and keeps both values on the fragment so the later reply handlers can use
            // them.
            fragment.sendResultToHost(102);

            final IvParameterSpec ivParameterSpec = AndroidIdCipher.zeroIv;

            fragment.encryptedUsername = AndroidIdCipher.encrypt(user,
                    Settings.Secure.getString(Utils.appContext.getContentResolver(),
                            Settings.Secure.ANDROID_ID));

            fragment.password = pass;

            Context hostContext = fragment.hostContext;
            fragment.getActivityIntent();
            // The auth request is built from the encrypted username and the password; if a
            // SecurityException is thrown first, it is only logged and no request is sent.
            fragment.sendRequestWithLoading(NavigationItemFilter.buildAuthTokenInfo(hostContext,
                    fragment.encryptedUsername, fragment.password));

        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            Utils.logIfEnabled();
        }
    }

    /**
     * This method is used to perform login.
     */

    public final void login(String user, String pass, boolean nomfa) {
        // nomfa decides whether the result returned to the host carries the credentials.
        saveCredentials = nomfa;

        try {
            getActivityIntent();
            // A session that is still valid finishes at once with the result; otherwise the
            // session is restored and a credential request is sent.
            if (NavigationItemFilter.isSessionValid(user, pass)) {
                Intent result = new Intent();
                if (saveCredentials) {
                    result.putExtra("username",
                            AndroidIdCipher.decryptWithAndroidId(user));
                    result.putExtra("password", pass);
                }
                finishWithResult(result);

            } // restore session
            else {
                if (!NavigationItemFilter.restoreSession(getActivityIntent(), user, pass)) {
                    // Error restoring the session
                    showErrorWithMessage(R.string.AlertMessage_BackendServerError,
                            R.string.AlertTitle_Sorry);
                    return;
                }

                // The credential object stays empty unless saveCredentials is set, in which case
                // it carries the decrypted username and the password.
                ClientCredentialInfoObj nocred = new ClientCredentialInfoObj();
                if (saveCredentials) {
                    nocred.setUserName(AndroidIdCipher.decryptWithAndroidId(user));
                    nocred.setPassword(pass);
                }

                sendRequestOptional(nocred, true);
            }
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            // A SecurityException from validation, restore or decryption is only logged, and the
            // screen stays open.
            Utils.logIfEnabled();
        }
    }
}
