/*
 * Shows a web page for a post-login condition (EMAIL, LOGINID or TCPA) taken from the
 * POST_LOGIN_CONDITION_TYPE argument in onCreate. onActivityCreated loads that condition's remedy
 * URL with session headers. SsoWebViewClient intercepts redirects to the cma prefixes and hands
 * them to handleRedirectUrl, which parses the query, tracks the outcome, stores a returned login
 * ID, and then either tells a PostLoginHost activity the condition is handled or shows the error
 * view. Back, hasValidState and the logout button all open a start-over confirmation; confirming
 * it logs out and finishes the activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;

import app.banking.AndroidIdCipher;
import app.banking.DialogUtils;
import app.banking.PostLoginConditionUtils;
import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;
import host.ActionBarMenuListener;
import host.PostLoginHost;

import java.net.URL;
import java.util.Arrays;

public class PostLoginWebFragment extends BankingFragment {

    /**
     * Stays null when the activity is not an ActionBarMenuListener or there are no arguments; null
     * records no analytics state and loads the TCPA URL.
     */
    public PostLoginCondition.PostLoginConditionType conditionType;
    public LinearLayout errorView;
    public WebView webView;

    /**
     * Index of the first key=value pair in a redirect query, and of the key within that pair.
     */
    public static final int DEFAULT_INDEX = 0;
    public final View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStartOverDialog();
        }
    };

    /**
     * index is compared against KEYCODE_BACK: back opens the start-over dialog and returns true to
     * consume the event, while other keys go to the base class.
     */
    @Override
    public final boolean onKeyAction(int index, KeyEvent keyCode) {

        if (index == KeyEvent.KEYCODE_BACK) {
            showStartOverDialog();
            return true;
        }
        return super.onKeyAction(index, keyCode);
    }

    /**
     * Every call opens the start-over dialog and returns true.
     */
    @Override
    public final boolean hasValidState() {
        showStartOverDialog();
        return true;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These views come from the layout inflated in onCreateView, which the fragment lifecycle
        // runs before this method.
        webView = (WebView) findViewByIdSafe(R.id.email_prompt_web_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);

        // The custom client intercepts the cma redirects and, while pages load, sends and removes
        // id 102.
        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        Button logoutButton = (Button) findViewByIdSafe(R.id.sso_logout_button);
        logoutButton.setOnClickListener(logoutClickListener);
        errorView = (LinearLayout) findViewByIdSafe(R.id.email_prompt_error_view);

        // EMAIL and LOGINID pick their own remedy; every other value, including TCPA and null,
        // falls to the TCPA remedy, and all use the standalone SSO remedy type.
        URL url;
        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
            url = PostLoginConditionUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.EMAIL, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
            url = PostLoginConditionUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.LOGINID, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        } else {
            url = PostLoginConditionUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        }

        // If the URL fails Utils.isValidWebUrl, nothing is loaded and the error view is not shown
        // here.
        if (Utils.isValidWebUrl(url)) {
            webView.loadUrl(url.toString(), RequestHeaders.getSessionHeaders());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.email_prompt_webview_fragment_layout, container, false);

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // conditionType and the action bar title are set only for an ActionBarMenuListener host
        // that supplied arguments.
        if (getActivity() instanceof ActionBarMenuListener) {
            Bundle args = getArguments();
            if (args != null) {
                conditionType = (PostLoginCondition.PostLoginConditionType) args.getSerializable("POST_LOGIN_CONDITION_TYPE");
                ((ActionBarMenuListener) getActivity()).setActionBarTitle(PostLoginConditionUtils.getPostLoginTitle(conditionType));
            }
        }

        // A screen state is recorded for the three known conditions; null or any other type
        // records nothing.
        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_EMAIL_PROMPT);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_LOGIN_ID_PROMPT_LAUNCH);
        }
    }

    /**
     * Handles the DialogConfirmationEvent type that showStartOverDialog passes as its confirm
     * event: calls logoutWithXSell(false, false), then finishes the hosting activity.
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent confirmationEvent) {
        logoutWithXSell(false, false);
        finishActivity();
    }

    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent rejectionEvent) {
        // no-op
    }

    /**
     * Clears dialog state first, then replaces the web view with the error layout;
     * handleRedirectUrl calls it on failed or unexpected replies.
     */
    public final void showErrorView() {
        clearDialogState();
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public final void showStartOverDialog() {
        DialogFragment dialogFragment = ConfirmationDialog.newInstance(
                Utils.getString(R.string.AlertTitle_Are_you),
                Utils.getString(R.string.mfa_start_over_msg),
                Utils.getString(R.string.mfa_start_over),
                new DialogConfirmationEvent(),
                Utils.getString(R.string.ActionSheetButton_Cancel),
                new DialogRejectionEvent()
        );

        // Cancelable, so it can be dismissed without pressing either button; it is tagged with
        // this class name.
        dialogFragment.setCancelable(true);
        dialogFragment.show(getFragmentManager(), getClass().getName());
    }

    /**
     * Registration happens before the base onResume and is undone in onPause, so the fragment is
     * registered only while resumed.
     */
    @Override
    public final void onResume() {
        Utils.getFeatureStore().register(this);
        super.onResume();
    }

    @Override
    public final void onPause() {
        Utils.getFeatureStore().unregister(this);
        super.onPause();
    }

    // Reads the redirect query ("response"/"reason" and optional "action") and reports the outcome
    public static void handleRedirectUrl(PostLoginWebFragment fragment, String url, String scheme) {
        String[] queryParams = url.substring(scheme.length()).split("&");
        if (queryParams.length <= 0) {
            // Unexpected response
            fragment.showErrorView();
            return;
        }

        // Only the first pair decides the outcome; "response=success" splits into ["response",
        // "success"].
        String[] params = queryParams[DEFAULT_INDEX].split("=");
        if ((params.length <= 0) || (!"response".equals(params[0]) && !"reason".equals(params[0]))
                || (params.length <= 1)) {
            // Returns without tracking or an error view, e.g. for "response" with no value or for
            // "foo=success".
            return;
        }

        // A "reason=..." pair is read the same way, so "reason=timeout" reaches the failure case.
        String responseKey = params[1];
        PostLoginCondition.PostLoginConditionType conditionType = PostLoginCondition.PostLoginConditionType.TCPA;
        PostLoginCondition.PostLoginConditionType conditionTypeLoginId = PostLoginCondition.PostLoginConditionType.LOGINID;
        PostLoginCondition.PostLoginConditionType conditionTypeEmail = PostLoginCondition.PostLoginConditionType.EMAIL;
        switch (responseKey) {
            case "success":
                if (fragment.conditionType == conditionTypeEmail) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_SUCCESS);
                } else if (fragment.conditionType == conditionTypeLoginId) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_SUCCESS);
                    // For the example above this finds "loginid=abc"; matches() requires the whole
                    // pair to start with loginid=, and the first such pair wins.
                    String loginId = Arrays.stream(queryParams).filter(param -> param.matches("loginid=(.*)")).findFirst().orElse("");
                    // Keeps the text after the "loginid=" prefix; if no parameter matched, an
                    // empty login ID is stored.
                    if (loginId.length() >= "loginid=".length()) {
                        loginId = loginId.substring("loginid=".length());
                    } else {
                        loginId = "";
                    }
                    // The login ID is stored encrypted even when it is empty because no loginid
                    // pair was sent.
                    AndroidIdCipher.storeEncrypted(androidx.media.a_2.i0(), loginId);
                } else if (fragment.conditionType == conditionType) {
                    // TCPA reads a second pair: "response=success&action=accepted" tracks accept,
                    // "action=declined" tracks decline, and any other action is not tracked.
                    if (queryParams.length > 1) {
                        String actionKey = queryParams[1];
                        String[] actionParams = actionKey.split("=");
                        if ((actionParams.length > 0) && ("action".equals(actionParams[0])) && (actionParams.length > 1)) {
                            String action = actionParams[1];
                            if ("accepted".equals(action)) {
                                AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
                            } else if ("declined".equals(action)) {
                                AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_DECLINED);
                            }
                        }
                    } else {
                        // Unexpected response
                        fragment.showErrorView();
                    }
                }

                // Runs after whichever success branch ran; only a PostLoginHost activity is
                // notified, with the fragment's condition type.
                if (fragment.getActivity() instanceof PostLoginHost) {
                    ((PostLoginHost) fragment.getActivity()).markConditionHandled(fragment.conditionType);
                }
                break;
            // The three failure replies share one path: track a failure for the known condition,
            // then show the error view.
            case "stopped":
            case "failure":
            case "timeout":
                if (fragment.conditionType == conditionTypeEmail) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);
                } else if (fragment.conditionType == conditionType) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_FAILURE);
                } else if (fragment.conditionType == conditionTypeLoginId) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_FAILURE);
                }
                fragment.showErrorView();
                break;
            // Any other value, e.g. "response=pending", shows the error view but tracks nothing.
            default:
                // Unexpected response
                fragment.showErrorView();
                break;
        }
    }

    public final class SsoWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start sends id 102 to the host; onPageFinished removes dialog 102.
            sendResultToHost(102);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            removeDialogSafe(102);
        }

        /**
         * The alert's only button dismisses it, logs out and finishes the activity; the tracked
         * failure is the email prompt event whatever the condition.
         */
        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    logoutWithXSell(false, false);
                    finishActivity();
                }
            };

            DialogUtils.showAlertDialog(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError,
                    clickListener);

            AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);

        }

        /**
         * Returning true keeps the WebView from loading the redirect; any other URL returns false
         * and loads normally. Each prefix form is parsed using its own length.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String cmaRedirectScheme = "cma://?";
            final String authorizeRedirectScheme = "https://cma/?";

            if (url.startsWith(cmaRedirectScheme)) {
                handleRedirectUrl(PostLoginWebFragment.this, url, cmaRedirectScheme);
                return true;
            } else if (url.startsWith(authorizeRedirectScheme)) {
                handleRedirectUrl(PostLoginWebFragment.this, url, authorizeRedirectScheme);
                return true;
            }

            return false;
        }
    }
}
