package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.banking.PostLoginConditionUtils;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import host.ActionBarMenuListener;
import host.PostLoginHost;

/**
 * Fragment that shows the TOTP enablement prompt page in a WebView and opens the authenticator apps requested by it.
 */
public class TotpPromptFragment extends BankingFragment {
    public static final int NO_FLAG = 0;
    public WebView webView;
    /**
     * Condition type from the arguments, passed back to the host when the prompt ends; it stays
     * null when no arguments were given.
     */
    public PostLoginCondition.PostLoginConditionType loginConditionType;

    @Override
    public final void onRefreshRequested() {
        // A refresh request logs the user out instead of reloading the prompt.
        logoutWithXSell(false, false);
    }

    @Override
    public final int getDefaultRequestCode() {
        return 13;
    }

    @Override
    public final boolean onKeyAction(int code, KeyEvent keyEvent) {
        boolean consumed;

        // Only the key code is checked, not the key action, so each back event passed in shows the
        // dialog and is reported as consumed.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(Utils.getStringResource(R.string.Exit_confirmation_temp))
                    .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
                    .setPositiveButton(R.string.AlertButton_Yes, new ExitConfirmListener(this))
                    .setNegativeButton(R.string.AlertButton_No, null);

            Dialog alertDialog = builder.create();
            // Both cancel paths are off, so the user must choose Yes or No, and No just closes the
            // dialog.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            consumed = true;
        } else {
            consumed = super.onKeyAction(code, keyEvent);
        }

        return consumed;
    }

    /**
     * WebView client that handles loading of the TOTP prompt page and the links it opens.
     */
    public final class TotpWebViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getTitle();
            Utils.logIfEnabled();
            // 102 is the same code that onPageFinished removes when the page has no 404 title.
            TotpPromptFragment.this.sendResultToHost(102);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String responsePrefix = "cma://?response=";
            Utils.logIfEnabled();
            // Both authenticator URLs are read on every navigation, before the scheme check, so
            // the container and both URLs must be present even for ordinary links.
            UserConfigurationDataContainer data = (UserConfigurationDataContainer) SessionManager.getInstance()
                    .getDataContainer(UserConfigurationDataContainer.class.getName());
            String googleUrl;
            googleUrl = data.getGoogleAuthenticatorUrl();

            String microsoftUrl;
            microsoftUrl = data.getMicrosoftAuthenticatorUrl();
            String googlePackage, microsoftPackage;
            // The package name is the text after the last '=' in each URL, so
            // ...?id=com.example.app gives com.example.app; a URL with no '=' gives the whole URL.
            googlePackage = googleUrl.substring(googleUrl.lastIndexOf("=")+1);
            microsoftPackage = microsoftUrl.substring(microsoftUrl.lastIndexOf("=")+1);

            // Only response links are handled and cancelled here; any other URL returns false and
            // loads in the WebView.
            if (url.startsWith(responsePrefix)) {
                String strippedUrl = url.substring(responsePrefix.length());
                TotpPromptFragment fragment = TotpPromptFragment.this;
                if (strippedUrl.startsWith("loadGoogleAuthenticator")) {
                    int flag = TotpPromptFragment.NO_FLAG;
                    Context context = fragment.hostContext;
                    boolean found = false;
                    try {
                        // A NameNotFoundException from getApplicationInfo means the app is not
                        // installed, and found stays false.
                        context.getPackageManager().getApplicationInfo(googlePackage, 0);
                        found = true;
                    } catch (PackageManager.NameNotFoundException ignored) { }
                    if (found) {
                        Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(googlePackage);
                        fragment.startActivity(intent);
                    } else {
                        // When the app is not installed, the full configured URL is opened with
                        // ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleUrl));
                        fragment.startActivity(intent);
                    }
                } else if (strippedUrl.startsWith("loadMicrosoftAuthenticator")) {
                    // Same install check and fallback as the Google branch, using the Microsoft
                    // package and URL.
                    int flag = TotpPromptFragment.NO_FLAG;
                    Context context = fragment.hostContext;
                    boolean found = false;
                    try {
                        context.getPackageManager().getApplicationInfo(microsoftPackage, 0);
                        found = true;
                    } catch (PackageManager.NameNotFoundException ignored) { }
                    if (found) {
                        Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(microsoftPackage);
                        fragment.startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(microsoftUrl));
                        fragment.startActivity(intent);
                    }
                } else if (strippedUrl.startsWith("success")) {
                    PostLoginCondition.PostLoginConditionType conditionType = fragment.loginConditionType;
                    PostLoginCondition.PostLoginConditionType prompt = PostLoginCondition.PostLoginConditionType.TOTP_PROMPT;
                    // Success is tracked only for the TOTP_PROMPT type, but the host is told the
                    // condition is handled for any type.
                    if (prompt == conditionType) {
                        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_TOTP_PROMPT_SUCCESS);
                    }

                    Activity activity = fragment.getActivity();
                    if (activity instanceof PostLoginHost) {
                        PostLoginHost host = (PostLoginHost) activity;
                        host.markConditionHandled(conditionType);
                    }
                }
                // Every response link is consumed, including unknown actions, which then do
                // nothing.
                return true;
            }
            return false;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            view.getTitle();
            Utils.logIfEnabled();
            String title = view.getTitle();
            // A title containing 404 counts as a missing prompt and ends the condition; any other
            // finished page removes dialog 102.
            if (title != null && view.getTitle().contains("404")) {
                Utils.logIfEnabled();
                Activity activity = getActivity();
                if (activity instanceof PostLoginHost) {
                    PostLoginHost host = (PostLoginHost) activity;
                    host.markConditionHandled(loginConditionType);
                }
            } else {
                removeDialogSafe(102);
            }
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On an SSL error the condition is marked handled through the host instead of showing
            // the page.
            Utils.logIfEnabled();
            Activity activity = getActivity();
            if (activity instanceof PostLoginHost) {
                PostLoginHost host = (PostLoginHost) activity;
                host.markConditionHandled(loginConditionType);
            }
        }

    } // TotpWebViewClient

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the type stays null, and that null is what reaches the title lookup
        // and the host.
        if (bundle != null) {
            loginConditionType = (PostLoginCondition.PostLoginConditionType) bundle.getSerializable("POST_LOGIN_CONDITION_TYPE");
        }

        Activity activity = getActivity();
        if (activity instanceof ActionBarMenuListener) {
            ActionBarMenuListener listener = (ActionBarMenuListener) activity;
            listener.setActionBarTitle(PostLoginConditionUtils.getPostLoginTitle(loginConditionType));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater wrapped = wrapInflater(inflater);
        // The inflated layout is also stored in the inherited view field, and the container is
        // left null so no parent layout params are applied.
        View layoutView = view = wrapped.inflate(R.layout.totp_enablement_prompt_layout, null);

        return layoutView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) findViewByIdSafe(R.id.sso_browser);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setLoadsImagesAutomatically(true);
        ws.setJavaScriptEnabled(true);

        webView.setWebViewClient(new TotpWebViewClient());
        // The WebView stays hidden until saved state is restored or the URL load is issued, and it
        // stays hidden on every failure path.
        webView.setVisibility(View.GONE);
        // A restore reuses the WebView's saved state and skips the URL check and reload.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            webView.setVisibility(View.VISIBLE);
        } else {
            SessionManager sessionManager = SessionManager.getInstance();
            String containerName = UserConfigurationDataContainer.class.getName();
            UserConfigurationDataContainer container = (UserConfigurationDataContainer) sessionManager.getDataContainer(containerName);
            String totpPromptUrl = container.getTotpPromptUrl();

            Utils.logIfEnabled();
            webView.setWebViewClient(new TotpWebViewClient());

            // The URL is loaded only when it is non-null, non-empty and matches Patterns.WEB_URL;
            // any other value ends the condition without loading.
            boolean isValid = totpPromptUrl != null && !totpPromptUrl.isEmpty();
            if (isValid && !Patterns.WEB_URL.matcher(totpPromptUrl).matches()) {
                Utils.logIfEnabled();
                isValid = false;
            }
            if (isValid) {
                try {
                    // Auth headers go with the request; if building them fails, the condition
                    // is marked handled.
                    webView.loadUrl(totpPromptUrl, Utils.buildAuthHeaders());
                    // Reached only if building the headers did not throw, so the page is shown
                    // only once the load has been issued.
                    webView.setVisibility(View.VISIBLE);
                } catch (AppPropertyException e) {
                    Utils.logIfEnabled();
                    Activity activity = getActivity();
                    if (activity instanceof PostLoginHost) {
                        ((PostLoginHost) activity).markConditionHandled(loginConditionType);
                    }
                }
            } else {
                Utils.logIfEnabled();
                Activity activity = getActivity();
                if (activity instanceof PostLoginHost) {
                    PostLoginHost phost = (PostLoginHost) activity;
                    phost.markConditionHandled(loginConditionType);
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle v) {
        super.onSaveInstanceState(v);

        // The state saved here is what onActivityCreated restores, and webView must already be set
        // when this runs.
        webView.saveState(v);
    }

}
