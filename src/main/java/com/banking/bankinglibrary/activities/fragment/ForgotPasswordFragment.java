/*
 * Shows a credential-recovery page in a WebView and inspects navigations to URLs starting with
 * cma: for the page's outcome. A success URL with a response, a new username and a new password
 * becomes a FORGOT_PASSWORD_ACTION intent naming LoginActivity. That intent is sent as a local
 * broadcast and the screen closes. A cancel URL also closes the screen, while a timeout URL is
 * only tracked. Cookie syncing is created in onCreate, started and stopped with resume and pause,
 * and flushed after each page load.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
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

import app.banking.DialogUtils;
import tracking.AnalyticsTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;

import java.util.Map;

/**
 * Allows a user to recover their credentials and perform a handoff to LoginActivity.
 */
public class ForgotPasswordFragment extends BankingFragment {

    public static final int UNSET = 0;

    public WebView webView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView = (WebView) findViewByIdSafe(R.id.forgot_password_web_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // Password and form-data saving are switched off on the WebView settings.
        settings.setSaveFormData(false);

        webView.setWebViewClient(new CredentialRecoveryWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        Intent intent = getActivityIntent();
        // A page loads only when the intent carries a URL; otherwise the WebView stays empty.
        // Cookies are accepted first, and the serialized header map is sent with the request.
        if (intent != null && intent.hasExtra("WEBVIEW_REQUEST_URL")) {

            CookieManager.getInstance().setAcceptCookie(true);
            @SuppressWarnings("unchecked")
            Map<String, String> customerHeaders = (Map<String, String>) intent.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER");
            webView.loadUrl(intent.getStringExtra("WEBVIEW_REQUEST_URL"), customerHeaders);
        }
        AnalyticsTracker.trackState(IfsAppState.TRACK_CREDENTIAL_RECOVERY);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, onPause and onPageFinished, whose
        // CookieSyncManager.getInstance calls fail if no instance has been created.
        CookieSyncManager.createInstance(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated without a parent and kept in the inherited view field as well as returned.
         view = wrapInflater(inflater).inflate(R.layout.forgot_password_fragment_layout, null);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public final void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    public final class CredentialRecoveryWebViewClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView view, String url) {
            CookieSyncManager.getInstance().sync();
            // Removes dialog 102 here, the same code onPageStarted sends to the host, so each page
            // load pairs the two calls.
            removeDialogSafe(102);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            sendResultToHost(102);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishActivity();
                }
            };
            // The dialog's button dismisses it and closes the screen.
            DialogUtils.showAlertDialog(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, listener);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error reuses the SSL alert; the null handler and error are never read
            // there.
            onReceivedSslError(view, null, null);
        }

        /**
         * Always returns false, so after this inspection the WebView loads every URL itself,
         * including cma: ones.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            String header = "cma:";
            // The success branch needs both parameter names somewhere in the URL; the remainder
            // after the first seven characters is then split into '&' pairs.
            if (url.startsWith(header) && url.contains("newUsername") && url.contains("newPassword")) {

                url = url.substring(7);
                String[] results = url.split("&");
                int count = 0;
                Intent intent = new Intent("FORGOT_PASSWORD_ACTION", null, hostContext, LoginActivity.class);
                for (String result : results) {

                    String[] resultSplit = result.split("=");
                    // A pair such as newUsername= splits into one part, because split drops the
                    // trailing empty string, so it is skipped. Example:
                    // response=success&newUsername=u&newPassword=p gives three two-part pairs and
                    // count 3.
                    if (resultSplit.length == 2) {

                        if (resultSplit[0].equals("response") && resultSplit[1].equals("success")) {
                            intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", true);
                            count++;

                        } else if (resultSplit[0].equals("newUsername") && !TextUtils.isEmpty(resultSplit[1])) {
                            intent.putExtra("KEY_TEMP_USERNAME", resultSplit[1]);
                            count++;

                        } else if (resultSplit[0].equals("newPassword") && !TextUtils.isEmpty(resultSplit[1])) {
                            intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", resultSplit[1]);
                            count++;
                        }
                    }
                }

                int expectedCount = 3;
                // Any count other than three sends nothing and leaves the screen open.
                if (count == expectedCount) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_SUCCESS);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    finishActivity();
                }

            } else if (url.startsWith(header) && !url.contains("reason=timeout")) {

                url = url.substring(7);
                String[] parts = url.split("=");
                if (parts[0].equals("response") && parts[1].equals("cancel")) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_CANCEL);
                    finishActivity();
                }

            } else if (url.startsWith(header)) {

                url = url.substring(7);
                String[] parts = url.split("&");

                for (String part : parts) {
                    String[] subParts = part.split("=");
                    if (subParts.length == 2 && subParts[0].equals("reason") && subParts[1].equals("timeout")) {
                        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_TIMEOUT);
                    }
                }
            }
            // should not override url loading
            return false;

        }
    }

}
