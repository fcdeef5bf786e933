/*
 * Shows a settings web page in a WebView, loaded from the URL in the host intent's
 * KEY_SSO_REQUEST_URL extra and sent with the session headers. SsoWebViewClient catches cma-scheme
 * links that carry a response state and turns lockout, stopped and userHold into a delayed logout
 * and return to login with a matching flag. It also sends id 102 to the host when a page starts
 * and removes it when the page finishes. A load error opens SSOErrorActivity and finishes this
 * screen, and a certificate error shows an alert that finishes it when tapped.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.banking.DialogUtils;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Objects;

/**
 * Fragment for the My Settings screen.
 */
public class MySettingsFragment extends BankingFragment {

    public static final int DEFAULT_REQUEST_CODE = 0x0;

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);
        webView = (WebView)findViewByIdSafe(R.id.my_settings_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // Configure the WebView settings
        final WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript is on for the loaded page, while form data is not saved.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);

        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());


        // Set up web view data.
        final String url = getActivityIntent().getExtras().getString("KEY_SSO_REQUEST_URL");
        Utils.logIfEnabled();
        // Expects the host intent to carry extras; the URL is loaded with the session headers
        // attached.
        webView.loadUrl(url, RequestHeaders.getSessionHeaders());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }


    /**
     * WebViewClient extension for displaying SSO content.
     */
    public final class SsoWebViewClient extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();

            final String fullUri = uri.toString();
            final String scheme = uri.getScheme();


            if (scheme.startsWith("cma")) {
                try {
                    if (fullUri.startsWith("cma://?response=")) {
                        // The state is matched by prefix, so lockoutXYZ also counts as a lockout.
                        final String state = fullUri.substring(16);

                        if (state.startsWith("lockout")) {
                            // Logout the user
                            redirectToLogin("too_many_attempts");
                        } else if (state.startsWith("stopped")) {
                            // Logout the user
                            redirectToLogin("service_stopped");
                        } else if (state.startsWith("userHold")) {
                            // Logout the user
                            redirectToLogin("user_on_hold");
                        }

                        // Any response link is consumed here, even one whose state matches none of
                        // the three, so the WebView never loads it.
                        return true;
                    }

                } catch (Throwable t) {
                }
            }

            return false;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logIfEnabled();
            return(super.shouldOverrideUrlLoading(view, url));
        }

        /**
         * The value passed in is used as the intent extra key with true as its value;
         * too_many_attempts is the same key MFAVerifyCodeFragment sets. After mfa_dialog_duration
         * nothing happens unless the user is logged in or MFA has started.
         */
        public final void redirectToLogin(final String errorMsg) {
            // Redirect to login after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (SessionManager.getInstance().loggedIn || LoginFlowFragment.mfaStarted) {
                        loginIntent = new Intent(hostContext, LoginActivity.class);
                        loginIntent.putExtra(errorMsg, true);
                        if (BankingFragment.isSessionActive()) {
                            logoutWithXSell(true, true);
                        }

                        logoutAndRedirect();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
        }


        @Override
        public final void onPageFinished(WebView view, String url) {
            // Removes the same id 102 that onPageStarted sent to the host.
            removeDialogSafe(102);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            sendResultToHost(102);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a blank one before handing off to the error screen.
            // That screen gets the title passed through and is told to finish.
            view.loadUrl("about:blank");
            Utils.logIfEnabled();
            final Intent i = new Intent(Utils.appContext, SSOErrorActivity.class);
            i.putExtra("KEY_SSO_WEBVIEW_TITLE",
                getActivityIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE"));
            i.putExtra("KEY_SSO_FINISH_ACTIVITY", true);
            // The logout option is requested only for timeout and authentication errors.
            if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_AUTHENTICATION) {
                i.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
            }
            startActivity(i);
            finishActivity();
        }

        /**
         * Whichever alert button is pressed, the dialog is dismissed and the activity is finished.
         */
        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Objects.toString(error);
            Utils.logIfEnabled();
            DialogInterface.OnClickListener errorOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishActivity();
                }
            };
            DialogUtils.showAlertDialog(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError,
                errorOnClickListener);
        }
    }
}
