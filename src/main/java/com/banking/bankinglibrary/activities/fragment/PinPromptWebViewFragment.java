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
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import app.banking.DialogUtils;
import app.banking.PostLoginConditionUtils;
import host.ActionBarMenuListener;
import host.PostLoginHost;
import tracking.AnalyticsTracker;

import java.net.URL;

public class PinPromptWebViewFragment extends BankingFragment {
    public static final int ERROR_CODE_NONE = 0;
    /**
     * Both views are assigned in onActivityCreated, and showErrorView dereferences them, so it
     * must not run before then.
     */
    public WebView webView;
    public LinearLayout errorView;

    // Pin Prompt response types
    private static final String PIN_RESPONSE_SUCCESS = "success";
    private static final String PIN_RESPONSE_FAILURE = "failure";
    private static final String PIN_RESPONSE_STOP = "stop";
    private static final String PIN_RESPONSE_TIMEOUT = "timeout";

    /**
     * Internal result of parsing the response string in handleResult; an unrecognised string stays
     * FAILURE.
     */
    private enum PinPromptResponseCode {
        SUCCESS, FAILURE, STOP, TIMEOUT
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pin_prompt_webview_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) findViewByIdSafe(R.id.pin_prompt_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        // This client intercepts the result URLs and shows the error view. Without it, the page's
        // result navigation would load like any other page.
        webView.setWebViewClient(new PinPromptWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        ((Button) findViewByIdSafe(R.id.sso_logout_button)).setOnClickListener(logoutClickListener);
        errorView = (LinearLayout) findViewByIdSafe(R.id.pin_prompt_error_view);
        // The URL comes from the HOST profile status's STANDALONE_SSO remedy. If it is not a valid
        // web URL, nothing is loaded and this method shows no error view.
        URL url = PostLoginConditionUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.HOST,
                ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        if (Utils.isValidWebUrl(url)) {
            webView.loadUrl(url.toString(), RequestHeaders.getSessionHeaders());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PIN_PROMPT);
        // The title is set only when the host activity implements ActionBarMenuListener and
        // arguments exist. The POST_LOGIN_CONDITION_TYPE entry is cast straight to the enum type.
        if (getActivity() instanceof ActionBarMenuListener) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                PostLoginCondition.PostLoginConditionType type = (PostLoginCondition.PostLoginConditionType) arguments.getSerializable(
                        "POST_LOGIN_CONDITION_TYPE");
                ((ActionBarMenuListener) getActivity()).setActionBarTitle(PostLoginConditionUtils.getPostLoginTitle(type));
           }
        }
    }

    @Override
    public void onPause() {
        // Registration in onResume and unregistration here mean the @Subscribe handlers receive
        // dialog events only while this fragment is resumed.
        Utils.getFeatureStore().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Utils.getFeatureStore().register(this);
        super.onResume();
    }

    /**
     * Maps the string taken from the intercepted URL to a code. For example, "stop" gives STOP and
     * "abc" keeps the FAILURE default. res must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public static void handleResult(PinPromptWebViewFragment fragment, String res) {
        PinPromptResponseCode code = PinPromptResponseCode.FAILURE;
        switch (res) {
            case PIN_RESPONSE_SUCCESS:
                code = PinPromptResponseCode.SUCCESS;
                break;
            case PIN_RESPONSE_FAILURE:
                code = PinPromptResponseCode.FAILURE;
                break;
            case PIN_RESPONSE_STOP:
                code = PinPromptResponseCode.STOP;
                break;
            case PIN_RESPONSE_TIMEOUT:
                code = PinPromptResponseCode.TIMEOUT;
                break;
        }

        // STOP and TIMEOUT are tracked and shown exactly like FAILURE; only SUCCESS avoids the
        // error view.
        switch (code) {
            default:
            case FAILURE:
            case STOP:
            case TIMEOUT:
                //update failed
                AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
                fragment.showErrorView();
                break;

            case SUCCESS:
                //update PIN success
                AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_SUCCESS);
                // The host is told the PIN condition is handled only if the activity is a
                // PostLoginHost. Otherwise only the success event is tracked and the page is left
                // as it is.
                if (fragment.getActivity() instanceof PostLoginHost) {
                    ((PostLoginHost) fragment.getActivity()).markConditionHandled(PostLoginCondition.PostLoginConditionType.PIN);
                }
                break;
        }
    }

    public void showErrorView() {
        // Called from handleResult, from onReceivedError and for result URLs with the wrong key.
        // Dialog state is cleared before the WebView is hidden and errorView shown.
        clearDialogState();
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        logoutWithXSell(false, false);
        finishActivity();
    }

    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {
        // Nothing to do for now
    }

    /**
     * An inner class, so its callbacks call the fragment's removeDialogSafe, sendResultToHost and
     * showErrorView directly.
     */
    public final class PinPromptWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Pairs with the code 102 sent to the host in onPageStarted, so each page load sends
            // 102 at the start and removes dialog 102 at the end.
            removeDialogSafe(102);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            sendResultToHost(102);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // For a load error reported here, progress is dismissed, the failure is tracked and
            // errorView is shown.
            Utils.dismissProgress();
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
            showErrorView();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only the alert's positive button gets a listener. Pressing it logs out and finishes
            // the activity, the same outcome as confirming the start-over dialog.
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    logoutWithXSell(false, false);
                    finishActivity();
                }
            };

            DialogUtils.showAlertDialog(getActivity(),
                    R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_SSOCertError, positiveListener);
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overridden = false;
            if (url.startsWith("cma://?")) {
                String queryParams = url.substring("cma://?".length());
                // split treats = as a regex, and a value containing further = signs is cut at the
                // next one.
                String[] keyValuePair = queryParams.split("=");
                if ("response".equals(keyValuePair[0])) {
                    handleResult(PinPromptWebViewFragment.this, keyValuePair[1]);
                } else {
                    showErrorView();
                }
                overridden = true;
            } else if (url.startsWith("https://cma/?")) {
                String queryParams = url.substring("https://cma/?".length());
                String[] keyValuePair = queryParams.split("=");
                if ("reason".equals(keyValuePair[0])) {
                    handleResult(PinPromptWebViewFragment.this, keyValuePair[1]);
                } else {
                    showErrorView();
                }
                overridden = true;
            }
            return overridden;
        }
    }

    /**
     * Attached to sso_logout_button in onActivityCreated. It asks before starting over rather than
     * logging out at once.
     */
    public final View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStartOverDialog();
        }
    };

    public void showStartOverDialog() {
        // The start-over button is given a DialogConfirmationEvent and the cancel button a
        // DialogRejectionEvent. onConfirmationEvent and onRejectionEvent are this fragment's
        // subscribers for those event types.
        DialogFragment dialog = ConfirmationDialog.newInstance(Utils.getStringResource(R.string.AlertTitle_Are_you),
                Utils.getStringResource(R.string.mfa_start_over_msg),
                Utils.getStringResource(R.string.mfa_start_over),
                new DialogConfirmationEvent(),
                Utils.getStringResource(R.string.ActionSheetButton_Cancel),
                new DialogRejectionEvent());
        // Cancelable, so the back key or a tap outside can dismiss it.
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), getClass().getName());
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is consumed and turned into the start-over question; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStartOverDialog();
            return true;
        }
        return super.onKeyAction(keyCode, event);
    }

    @Override
    public boolean hasValidState() {
        // Ask the user whether to start over instead of continuing.
        showStartOverDialog();
        return true;
    }
}
