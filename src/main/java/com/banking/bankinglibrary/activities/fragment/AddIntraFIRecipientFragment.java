package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import events.NamedFlag;
import app.session.SessionManager;

import java.util.HashMap;

public class AddIntraFIRecipientFragment extends BankingFragment{

    public static final int DEFAULT_INDEX = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);

        WebView webView = (WebView) findViewByIdSafe(R.id.add_recipient_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // Passing false clears only the in-memory cache and keeps disk files.
        webView.clearCache(false);

        // Stays null when either header exception is thrown, and the page is then requested with a
        // null header map.
        HashMap<String, String> headerMap = null;
        try
        {
            headerMap = RequestHeaders.getSsoHeaders();
        }
        catch (GWSecurityException e)
        {
            Utils.logIfEnabled();
        }
        catch (AppPropertyException e)
        {
            Utils.logIfEnabled();
        }

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // Form data and passwords typed into the page are not saved by the WebView.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        webView.setWebViewClient(new RecipientWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        String url = IntraFIRecipientsUtils.INSTANCE.getIntraFIAddRecipientURL();
        // With no URL nothing is loaded, and listeners get a failure flag with no recipient id
        // straight away.
        if(!TextUtils.isEmpty(url)) {
            Utils.logIfEnabled();
            webView.loadUrl(url, headerMap);
        }
        else {
            Utils.getEventBus().post(new NamedFlag(false, null));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against the container without attaching, as onCreateView requires.
        view = inflater.inflate(R.layout.add_intra_fi_recipient_layout, container, false);
        return view;
    }

    public final class RecipientWebViewClient extends WebViewClient {

        /**
         * Waits mfa_dialog_duration milliseconds, then logs out and returns to login with the
         * error name set as a true boolean extra, such as "too_many_attempts".
         */
        public final void redirectWithError(String error) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delay ends, so a session that ended in the meantime
                    // triggers no redirect.
                    if (SessionManager.getInstance().loggedIn || LoginFlowFragment.mfaStarted) {
                        loginIntent = new Intent(hostContext, LoginActivity.class);
                        loginIntent.putExtra(error, true);
                        // The cross-sell logout runs only while a session is still active;
                        // logoutAndRedirect follows in both cases.
                        if (isSessionActive())
                            logoutWithXSell(true, true);
                        logoutAndRedirect();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieSyncManager.getInstance().sync();
            Utils.logIfEnabled();
            // Removes the code 102 that onPageStarted raised for this load.
            removeDialogSafe(102);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Utils.logIfEnabled();
            sendResultToHost(102);

            String cookie = CookieManager.getInstance().getCookie(url);
            Utils.logIfEnabled();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.logIfEnabled();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base WebViewClient cancels the load, so a page with a certificate error is not
            // shown.
            super.onReceivedSslError(view, handler, error);
            Utils.logIfEnabled();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean urlLoading = false;

            Utils.logIfEnabled();
            if(!TextUtils.isEmpty(url)) {
                String[] params = TextUtils.split(url, "[?=&]");

                // check array size and scheme
                if( (params.length > DEFAULT_INDEX) &&
                        "cma://addRecipient".equalsIgnoreCase(params[DEFAULT_INDEX])) {

                    // check with success
                    if( (4 < params.length) &&
                            "success".equalsIgnoreCase(params[1])) {

                        // success=true with a recipient id = success, anything different = failed
                        if( "true".equalsIgnoreCase(params[2]) &&
                                "id".equalsIgnoreCase(params[3]) &&
                                !TextUtils.isEmpty(params[4])) {

                            String recipientId = params[4];
                            Utils.logIfEnabled();
                            // post the result
                            Utils.getEventBus().post(new NamedFlag(true, recipientId));
                        }
                        else {

                            Utils.logIfEnabled();
                            // post the result
                            Utils.getEventBus().post(new NamedFlag(false, null));

                        }
                    }
                    else {

                        Utils.logIfEnabled();
                        // post the result
                        Utils.getEventBus().post(new NamedFlag(false, null));

                    }
                    urlLoading = true;
                }
            }

            if(!urlLoading) {
                try {
                    if (url.startsWith("cma://?response=")) {
                        String redirectURL = url.substring(16);
                        if (redirectURL.startsWith("lockout"))
                            redirectWithError("too_many_attempts");
                        else if (redirectURL.startsWith("stopped"))
                            redirectWithError("service_stopped");
                        else if (redirectURL.startsWith("userHold"))
                            redirectWithError("user_on_hold");
                        // Consumed even when the response matches none of the three values.
                        urlLoading = true;
                    }
                }
                catch(Throwable ignore) {
                    return false;
                }
            }
            // Only URLs not consumed above go to the base WebViewClient.
            return urlLoading ? true : super.shouldOverrideUrlLoading(view, url);
        }

    }

}
