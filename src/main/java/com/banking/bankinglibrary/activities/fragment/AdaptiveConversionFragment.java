package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.di.mobilesdk.exceptions.SecurityException;
import compat.PermissionCompat;
import app.banking.AndroidIdCipher;
import app.banking.AppNames;
import app.banking.DeviceCapabilities;
import app.banking.DialogUtils;
import app.banking.PermissionUtils;
import app.banking.PrefsStore;
import app.banking.NavigationItemFilter;
import theme.ThemeColors;
import app.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public class AdaptiveConversionFragment extends LoginFlowFragment {
    public static final int DEFAULT_INDEX = 0;
    public WebView webView;
    /**
     * Starts empty and keeps its previous value when the configuration has no URL, so nothing is
     * posted until a URL has been configured.
     */
    public String conversionUrl = "";

    /**
     * Hold the sign-in while the conversion flow runs: startLogin replaces encodedUserId with the
     * ANDROID_ID-encrypted form, and handleMfaStatus sets both fields to null.
     */
    public String encodedUserId = "";
    public String encodedPassword = "";
    /**
     * Set from the last intercepted tel: link so that onRequestPermissionsResult can dial it once
     * CALL_PHONE is granted.
     */
    public String phoneNumber;

    /**
     * Static with the fragment passed in so the inner WebViewClient can call it for the enclosing
     * fragment; a SecurityException from encryption or the request is caught and the method
     * returns.
     */
    public static void startLogin(AdaptiveConversionFragment fragment, String username, String password) {
        try {
            // Raises code 102 on the host, the same code that onPageFinished clears through
            // removeDialogSafe.
            fragment.sendResultToHost(102);
            if (SessionManager.getInstance().shouldClearKeys()) {
                AndroidIdCipher.storeEncrypted(androidx.media.a_2.i0(), username);
            }
            // The user id is encrypted with this device's ANDROID_ID as the key, while the
            // password is stored unchanged.
            fragment.encodedUserId = AndroidIdCipher.encrypt(username, Settings.Secure.getString(Utils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            fragment.encodedPassword = password;

            fragment.getActivityIntent();
            fragment.sendRequestWithLoading(NavigationItemFilter.buildAuthTokenInfo(
                    fragment.hostContext, fragment.encodedUserId, fragment.encodedPassword));

            return;
        } catch (SecurityException e) {
            return;
        }
    }

    @Override
    public final void onRefreshRequested() {
        // Acts only on session status 1025, the same status handleNetworkError handles for this
        // flow; any other status is ignored.
        if (SessionManager.getInstance().status == 1025) {
            try {
                // On a restored session, MFA routing decides the next screen; a false result shows
                // the backend-error alert instead.
                if (NavigationItemFilter.restoreSession(getActivityIntent(),
                                                 encodedUserId, encodedPassword)) {
                    handleMfaStatus();
                } else {
                    showErrorWithMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                }
                return;
            } catch (SecurityException e) {
                return;
            }
        }
    }

    @Override
    public final void handleNetworkError(Message msg) {
        // Runs before either branch so no earlier dialog stays up under the alert or the reloaded
        // page.
        clearDialogState();
        if (msg.arg2 == 1025) {
            String msgText = Utils.getStringResource(R.string.ER25002);
            if (msg.arg1 == 2008) {
                ErrorDataContainer info = SessionManager.getInstance().getErrorContainer(msg.arg2);
                String errorType = "";
                String errorCode = "";
                // Type and code default to empty strings and are uppercased, so a missing
                // container or null field falls through to the default message and the switch
                // never sees null.
                if (info != null && info.getErrorType() != null) errorType = info.getErrorType().toUpperCase();
                if (info != null && info.getErrorCode() != null) errorCode = info.getErrorCode().toUpperCase();
                switch (errorType) {
                    case "USER_ERROR":
                        if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.legacy_user_error_code))) {
                            // The legacy-user code loads the conversion page fresh (null bundle)
                            // and returns before any alert is built.
                            loadConversionPage(null);
                            return;
                        }
                        else if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.no_phone_destinations_error_code)))
                        {
                            msgText = Utils.getStringResource(R.string.no_phone_destinations_error_message);
                        }
                        break;
                    default:
                        break;

                }
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder
                    .setMessage(msgText)
                    .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                    .setPositiveButton(R.string.AlertButton_OK, new LogoutClickListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Back and outside touches cannot dismiss the alert, so OK and its LogoutClickListener
            // are the only way out.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        }
        // Errors not tagged 1025 get the base class handling.
        super.handleNetworkError(msg);
    }

    @Override
    public final boolean onKeyAction(int keyEvent, KeyEvent keyAction) {
        // Back always returns to LoginActivity and is consumed, so the WebView's own history is
        // never walked back.
        if (keyAction.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(hostContext, LoginActivity.class));
            return true;
        }
        return super.onKeyAction(keyEvent, keyAction);
    }

    public final void handleMfaStatus() {
        MFADataContainer mfaData = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
        // Only the SECONDARY_AUTHENTICATION type is acted on; any other type just clears the
        // credentials below.
        if (mfaData.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
            PrefsStore.putBoolean("rememberDevice", true);
            String mfaStatus = mfaData.getMFAStatus();
            if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                clearDialogState();
                // A non-empty display-number list means there is a number to confirm; an empty or
                // missing list sends the user to add a channel.
                if (mfaData.getDisplayNumberList() != null && mfaData.getDisplayNumberList().size() > 0) {
                    launchActivity(new Intent(hostContext, MFAConfirmIdActivity.class), false, false);
                } else {
                    launchActivity(new Intent(hostContext, MFAAddChannelActivity.class), true, false);
                }
            } else if (mfaStatus.equalsIgnoreCase("ACCEPTED")
                    || mfaStatus.equalsIgnoreCase("OK")) {
                completeLogin();
            }
        }
        // Reached on every path, including unhandled types and statuses, so the credentials do not
        // outlive the MFA decision.
        encodedUserId = null;
        encodedPassword = null;
    }

    public final void loadConversionPage(Bundle savedInstanceState) {
        // A saved bundle restores the WebView's earlier page and history rather than posting the
        // credentials again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            URL serviceAddress = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                    .getAdaptiveConversion().getUrl();
            if (serviceAddress != null)
                conversionUrl = serviceAddress.toString();
            Utils.logIfEnabled();
            // With no configured URL ever seen, the page stays hidden and nothing is posted.
            if (!TextUtils.isEmpty(conversionUrl)) {
                webView.setWebViewClient(new ConversionWebViewClient());

                // The userid and password fields hold the sign-in as it stands; the form body takes
                // their URL-encoded forms.
                encodedUserId = AndroidIdCipher.decryptWithAndroidId(SessionManager.getInstance().pendingUserId);
                encodedPassword = SessionManager.getInstance().lastUserId;
                try {
                    // For user id "a b" and password "p&q" the body starts
                    // "userid=a+b&password=p%26q"; overrideLanguage is the current locale's
                    // language name in English, such as "French" for a French locale.
                    String postData = "userid=" + URLEncoder.encode(encodedUserId, "UTF-8") + "&password=" + URLEncoder.encode(encodedPassword, "UTF-8") + "&appId=" + AppNames.getAppName() + "&overrideLanguage=" + Utils.getCurrentLocale().getDisplayLanguage(Locale.US);
                    // String concatenation never yields null, so this check always passes.
                    Intrinsics.checkNotNullExpressionValue(postData, "Input");
                    //postData.getBytes() uses getDefaultEncoding
                    byte[] postDataBytes;
                    try {
                        // UTF-8 matches the encoding used in URLEncoder.encode above; the platform
                        // default is only a fallback.
                        postDataBytes = postData.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        postDataBytes = postData.getBytes();
                    }
                    // Sends the form as a POST to the conversion URL, and only then is the WebView
                    // shown.
                    webView.postUrl(conversionUrl, postDataBytes);
                    webView.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The action bar is tinted only when it exists in the layout and an app context is
        // available.
        RelativeLayout actionBarLayout = (RelativeLayout) findViewByIdSafe(R.id.sso_browser_action_bar);
        if (actionBarLayout != null && getAppContext() != null) {
            actionBarLayout.setBackgroundColor(ThemeColors.getNavigationBarColor());
        }

        webView = (WebView) findViewByIdSafe(R.id.sso_browser);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is on for the conversion page, while password saving is off so the posted
        // sign-in is not kept by the WebView.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        webView.setWebViewClient(new ConversionWebViewClient());
        // Stays hidden until loadConversionPage posts the form.
        webView.setVisibility(View.GONE);
        loadConversionPage(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        // Inflated without a parent, so the layout's root parameters are not applied against the
        // container.
        view = inflater.inflate(R.layout.adaptive_conversion_layout, null);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; webView must already be set by
        // onActivityCreated.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 5 matches the request made from shouldOverrideUrlLoading for CALL_PHONE.
        if (requestCode == 5) {
            // Resetting the flag lets a later tel: link request the permission again.
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                Utils.callPhoneNumber(phoneNumber);
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied, true);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets loadConversionPage restore this page on recreation instead of re-posting.
        webView.saveState(outState);
    }

    /**
     * Pairs progress code 102 across page loads and maps the conversion page's callback URLs onto
     * native actions.
     */
    public final class ConversionWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView view, String url) {
            // Cookies are synced before the progress dialog raised in onPageStarted is removed.
            CookieSyncManager.getInstance().sync();
            Utils.logIfEnabled();
            removeDialogSafe(102);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.logIfEnabled();
            sendResultToHost(102);

            String cookie = CookieManager.getInstance().getCookie(url);
            Utils.logIfEnabled();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // OK returns to LoginActivity and finishes the current activity, leaving the
            // conversion page.
            DialogInterface.OnClickListener onClickListener = new
                    DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent newLoginIntent = new Intent(hostContext, LoginActivity.class);
                            startActivity(newLoginIntent);
                            finishActivity();
                        }
                    };
            DialogUtils.showAlertDialog(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError,
                    onClickListener);

        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every tel: link is consumed here, including on devices without telephony, so the
            // WebView never tries to load it.
            if (url.startsWith("tel:")) {
                if (DeviceCapabilities.hasTelephony()) {
                    // Keeps the whole URL, such as "tel:5551234", as the number to dial.
                    phoneNumber = Uri.parse(url).toString();
                    // Call directly if the permission was already requested or is granted, otherwise request it
                    if (PermissionUtils.permissionRequested || (PermissionCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
                        Utils.callPhoneNumber(phoneNumber);
                    } else {
                        PermissionUtils.requestPermissionForFragment(5, AdaptiveConversionFragment.this, Manifest.permission.CALL_PHONE);
                    }
                }
                return true;
            }
            /* Conversion result: log in on success, send the user back to the login page on timeout */
            if (url.startsWith("cma://usp-adaptive-conversion/")) {
                String redirectURL = url.substring(30);
                if (redirectURL.startsWith("success")) {
                    // Drops "success" plus one separator character: "success/user1&pass1" gives
                    // "user1&pass1".
                    String loginString = redirectURL.substring(8);
                    try {
                        // The -1 limit keeps a trailing empty piece, so "user1&" gives ["user1",
                        // ""] and takes the held-password branch.
                        String[] credentials = loginString.split("&", -1);
                        if (credentials[1].length() == 0) {
                            // No password in the callback: reuse the one already held
                            credentials[0] = URLDecoder.decode(credentials[0], "UTF-8");
                            credentials[1] = encodedPassword;
                        } else {
                            credentials[0] = URLDecoder.decode(credentials[0], "UTF-8");
                            credentials[1] = URLDecoder.decode(credentials[1], "UTF-8");
                        }
                        startLogin(AdaptiveConversionFragment.this, credentials[0], credentials[1]);
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                else if (redirectURL.equalsIgnoreCase("timeout")) {
                    // On timeout the dialog is requested before logout and the return to login.
                    requestDialog(1);
                    logoutAndRedirect();
                }
                return true;
            }

            if (url.startsWith("https://usp-adaptive-conversion/")) {
                String redirectURL = url.substring(32);
                if (redirectURL.equalsIgnoreCase("passThrough")) {
                    // Reuses the fields set when the page was loaded (the raw values).
                    startLogin(AdaptiveConversionFragment.this, encodedUserId, encodedPassword);
                }
                // Other suffixes on this host are also consumed, so the WebView never loads them.
                return true;
            }
            // All remaining URLs load normally inside the WebView.
            return false;
        }

    }
}
