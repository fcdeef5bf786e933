/*
 * Shows a disclosure page in a WebView and reports the user's accept or decline back to the host
 * activity. onCreate reads the condition type from the arguments and picks the URL, onCreateView
 * picks the layout by that type, and onActivityCreated wires the buttons and loads the page. An
 * accept click sets awaitingResult and sends a request; onMessage and handleNetworkError then read
 * and clear that flag to choose between telling a PostLoginHost the condition is handled and
 * logging out. Decline clicks and the back key open confirmation dialogs, and a certificate error
 * leads to logout and finishing the activity. The @Subscribe handlers are registered with the
 * feature store in onResume and unregistered in onPause, so they only receive events while the
 * fragment is resumed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialog;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;
import app.banking.DialogUtils;
import app.banking.PostLoginConditionUtils;
import host.ActionBarMenuListener;
import host.PostLoginHost;
import app.session.SessionManager;

/**
 * This fragment is responsible for providing Disclosure web page in a web view with accept , decline and refresh(as applicable) buttons.
 * The flow of the web view depends on the url launched.
 */
public class DisclosureFragment extends BankingFragment {
    public static final int DEFAULT_CODE = 0;
    /**
     * flags are used to track the user action events
     */
    public boolean awaitingResult;
    /**
     * URL to be loaded in this web-view
     */
    public URL disclosureUrl;
    /**
     * PostLoginConditionType to keep track of the journey
     */
    public PostLoginCondition.PostLoginConditionType conditionType;

    /**
     * Button to reload the disclosure web view
     */
    public ImageView refreshImage;

    /**
     * WebView showing the disclosure page
     */
    public WebView webView;


    /**
     * Messages whose arg1 is not 2002 clear dialog state and go to the base class; for 2002, arg2
     * selects the handling. For both handled arg2 values, a true awaitingResult (set by an accept
     * click or restored from saved state) is cleared and the host is told which condition is done.
     * A false flag means the response came with no accept pending, so the user is logged out and
     * the activity finished.
     */
    @Override
    public final void onMessage(Message msg) {
        if (msg.arg1 != 2002) {
            clearDialogState();
            super.onMessage(msg);
            return;
        }
        final int signatureType = msg.arg2;
        switch (signatureType) {
            // This branch marks SECONDARY_DISCLOSURE as handled whatever conditionType holds.
            case 1050:
                clearDialogState();
                if (awaitingResult) {
                    awaitingResult = false;
                    if (getActivity() instanceof PostLoginHost)
                        ((PostLoginHost) getActivity()).markConditionHandled(PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE);
                } else {
                    this.logoutWithXSell(false, false);
                    finishActivity();
                }
                break;
            case 1092:
                clearDialogState();
                if (awaitingResult) {
                    // The local copy drives both the analytics event and markConditionHandled.
                    // Types outside the E_SIGN and TCPA pairs track no event but are still marked
                    // handled, e.g. TCPA_NEW tracks TCPA_DISCLOSURE_ACCEPT and is then marked
                    // handled.
                    final PostLoginCondition.PostLoginConditionType type = conditionType;
                    awaitingResult = false;
                    if (PostLoginCondition.PostLoginConditionType.E_SIGN == type || PostLoginCondition.PostLoginConditionType.E_SIGN_NEW == type) {
                        AnalyticsTracker.trackEvent(IfsAppEvent.ESIGN_DISCLOSURE_SUCCESS);
                    } else if (PostLoginCondition.PostLoginConditionType.TCPA == type || PostLoginCondition.PostLoginConditionType.TCPA_NEW == type) {
                        AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
                    }
                    if (getActivity() instanceof PostLoginHost)
                        ((PostLoginHost) getActivity()).markConditionHandled(type);
                } else {
                    this.logoutWithXSell(false, false);
                    finishActivity();
                }
                break;
            // Other arg2 values only clear dialog state and leave awaitingResult unchanged, so a
            // later response can still act on it.
            default:
                clearDialogState();
                break;
        }
    }

    /**
     * Called when a request fails. A failed 1050 request still moves the host on when the user has accepted.
     */
    @Override
    public final void handleNetworkError(Message msg) {
        // The pending request is cleared for every failure before dispatching on its id, so it is
        // cleared on both paths.
        SessionManager.getInstance().clearRequest(msg.arg2);
        switch (msg.arg2) {
            // A failed disclosure-choice request still marks SECONDARY_DISCLOSURE handled when an
            // accept was pending. Without a pending accept nothing more happens, and the base
            // error handling is skipped for this id.
            case BaseRequestCreator.REQUEST_FICUSTOMER_DISCLOSURE:
                if (awaitingResult) {
                    awaitingResult = false;
                    if (getActivity() instanceof PostLoginHost)
                        ((PostLoginHost) getActivity()).markConditionHandled(PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE);
                }
                break;
            // All other request failures get the base class handling.
            default:
                super.handleNetworkError(msg);
        }
    }

    /**
     * Builds the dialog that asks the user to confirm decline.
     */
    public final AlertDialog buildDeclineDialog(int messageId, IfsAppEvent event) {
        // The positive button gets a DisclosureClickListener carrying the analytics event; the
        // negative button gets a DisclosureCancelListener. The dialog is returned unshown, so
        // callers must call show() themselves.
        final String message = Utils.getStringResource(messageId);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
                .setPositiveButton(R.string.Btn_decline_text, new DisclosureClickListener(DisclosureFragment.this, event))
                .setNegativeButton(R.string.Btn_dismiss_text, new DisclosureCancelListener(DisclosureFragment.this));
        return builder.create();
    }

    /**
     * Shows the start-over dialog as a side effect and always reports a valid state.
     */
    @Override
    public final boolean hasValidState() {
        showStartOverDialog();
        return true;
    }

    /**
     * Back-key and outside-touch cancelling are both turned off, so the OK button with its
     * DisclosureDialogClickListener is the only way to leave this dialog. The dialog is returned
     * unshown.
     */
    public final AlertDialog buildErrorDialog(int messageId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Utils.getStringResource(messageId))
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(R.string.AlertButton_OK, new DisclosureDialogClickListener(DisclosureFragment.this));
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Sends profile disclosure to server after accept
     */
    public final void sendProfileDisclosure(ProfileStatus.ProfileStatusType statusType) {
        //find the disclosure from list of disclosures based on type
        final String productGuid = SessionManager.getInstance().productGuid;
        // disclosure stays null, and no request is sent, when productGuid is null or no actionable
        // status of statusType carries one of the four known reasons.
        Disclosure disclosure = null;
        if (productGuid != null) {
            // Maps a status reason to a disclosure type name, ignoring case; e.g. reason
            // "new_esign_required" gives "NEW_ESIGNACT". Any other reason leaves type empty, which
            // skips the lookup below.
            String type = "";
            // Only the first status of the requested type decides the disclosure type
            for (ProfileStatus status : PostLoginConditionUtils.getActionableStatuses()) {
                if (statusType == status.getType()) {
                    final String reason = status.getStatus().getReason();
                    if ("ESIGN_REQUIRED".equalsIgnoreCase(reason)) {
                        type = "ESIGNACT";
                    } else if ("NEW_ESIGN_REQUIRED".equalsIgnoreCase(reason)) {
                        type = "NEW_ESIGNACT";
                    } else if ("TCPA_REQUIRED".equalsIgnoreCase(reason)) {
                        type = "TCPA_ACCEPTANCE";
                    } else if ("NEW_TCPA_REQUIRED".equalsIgnoreCase(reason)) {
                        type = "NEW_TCPA_ACCEPTANCE";
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(type)) {
                // Without a FICustomerDataContainer an empty list is searched, so the fallback
                // below always builds the disclosure.
                final FICustomerDataContainer container = (FICustomerDataContainer) SessionManager.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
                final List<Disclosure> disclosures = (container != null) ? container.getDisclosures() : new ArrayList<Disclosure>();
                for (Disclosure thisDisclosure : disclosures) {
                    // The first loaded disclosure whose type matches, ignoring case, is used.
                    if (type.equalsIgnoreCase(thisDisclosure.getType())) {
                        disclosure = thisDisclosure;
                        break;
                    }
                }
                // No loaded disclosure matches the type, so build one from the type, FI id and customer id.
                if (disclosure == null) {
                    disclosure = new Disclosure(type, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), productGuid);
                }
            }
        }
        if (disclosure != null) {
            // awaitingResult goes into the request; both accept paths set it to true before
            // calling this method.
            sendRequestWithLoading(new DisclosureStatusInfoObj(disclosure, awaitingResult));
        }
    }

    /**
     * Sends FiCustomerDisclosureInfoObj to the server
     *
     * @param disclosureType the user's disclosure choice.
     */
    public final void sendDisclosureChoice(String disclosureType) {
        // The request is built either way but only sent when productGuid is non-null; with a null
        // productGuid the call sends nothing and no response arrives.
        final String productGuid = SessionManager.getInstance().productGuid;
        final FiCustomerDisclosureInfoObj obj = new FiCustomerDisclosureInfoObj();
        obj.setFIID(Utils.getStringResource(R.string.fiid));
        obj.setFICustomerId(productGuid);
        obj.setDisclosure(disclosureType);
        if (productGuid != null) {
            Utils.logIfEnabled();
            sendRequestWithLoading(obj);
        }
    }

    /**
     * Shows the start over confirmation dialog.
     */
    public final void showStartOverDialog() {
        // Confirming and cancelling are tied to a DialogConfirmationEvent and a
        // DialogRejectionEvent, the types onConfirmationEvent and onRejectionEvent subscribe to.
        final DialogFragment dialog = ConfirmationDialog.newInstance(
                Utils.getStringResource(R.string.AlertTitle_Are_you), Utils.getStringResource(R.string.mfa_start_over_msg),
                Utils.getStringResource(R.string.mfa_start_over), new DialogConfirmationEvent(),
                Utils.getStringResource(R.string.ActionSheetButton_Cancel), new DialogRejectionEvent());
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), getClass().getName());
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back never leaves the screen directly: it opens the start-over dialog and consumes
            // the key. Other keys go to the base class.
            case KeyEvent.KEYCODE_BACK:
                showStartOverDialog();
                return true;
        }
        return super.onKeyAction(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring the flag lets a response that arrives after recreation still be treated as an
        // accept instead of causing a logout.
        if (savedInstanceState != null)
            awaitingResult = savedInstanceState.getBoolean("disclosure_status");
        View decline = null;
        View accept = null;

        this.webView = (WebView) this.findViewByIdSafe(R.id.sso_browser);

        // The ids looked up must match the layout onCreateView inflated: the terms layout for
        // SECONDARY_DISCLOSURE has its own accept and decline buttons plus a refresh image, while
        // the standard layout has only accept and decline.
        if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
            decline = (Button) findViewByIdSafe(R.id.terms_decline);
            accept = (Button) findViewByIdSafe(R.id.terms_accept);

            /*
             * Set click listener for sso_browser_refresh
             * for Disclosure Screen
             */
            refreshImage = (ImageView) findViewByIdSafe(R.id.sso_browser_refresh);
            refreshImage.setOnClickListener(this);
            // The refresh icon variant follows the asset brightness reported by ColorContainer.
            if (ColorContainer.getInstance().assetIsLight()) {
                refreshImage.setImageResource(R.drawable.sso_navigation_light_refresh);
            } else {
                refreshImage.setImageResource(R.drawable.sso_navigation_dark_refresh);
            }

        } else {
            decline = (Button) findViewByIdSafe(R.id.disclosure_decline);
            accept = (Button) findViewByIdSafe(R.id.disclosure_accept);
        }

        // Both buttons send clicks to onClick in this fragment, which dispatches on the view id.
        decline.setOnClickListener(this);
        accept.setOnClickListener(this);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        final WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled so the disclosure page's scripts run; saving passwords is turned
        // off.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        webView.setWebViewClient(new DisclosureWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The view starts hidden and is made visible only after a valid URL has been loaded below.
        webView.setVisibility(View.GONE);

        if (savedInstanceState != null) {
            // After recreation the page state comes from the bundle written in onSaveInstanceState
            // instead of loading the URL again.
            webView.restoreState(savedInstanceState);
        } else {
            // Set WebChromeClient for handling the interactions
            webView.setWebViewClient(new DisclosureWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());

            // disclosureUrl stays null when onCreate's host was not an ActionBarMenuListener or
            // the type had no URL branch. Analytics state is tracked only for E_SIGN and TCPA, not
            // for their _NEW variants.
            if (Utils.isValidWebUrl(disclosureUrl)) {
                webView.loadUrl(disclosureUrl.toString());
                webView.setVisibility(View.VISIBLE);

                if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType)
                    AnalyticsTracker.trackState(IfsAppState.TRACK_ESIGN_DISCLOSURE);
                else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType)
                    AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);

            } else {
                // Each of the three types has its own empty-URL message; any other type gets no
                // dialog.
                if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                    buildErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    buildErrorDialog(R.string.esign_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    buildErrorDialog(R.string.tcpa_empty_url_msg).show();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The flag is set before sending so onMessage treats the response as an accept.
        if (id == R.id.terms_accept) {
            awaitingResult = true;
            sendDisclosureChoice(FiCustomerDisclosureInfoObj.ACCEPT_DISCLOSURE);
        } else if (id == R.id.terms_decline) {
            // Yes goes to DisclosureRejectListener and No to DisclosureOkListener; the dialog is
            // built and shown here, not through buildDeclineDialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(Utils.getStringResource(R.string.terms_and_conditions_reject_msg))
                    .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
                    .setPositiveButton(R.string.AlertButton_Yes, new DisclosureRejectListener(DisclosureFragment.this))
                    .setNegativeButton(R.string.AlertButton_No, new DisclosureOkListener(DisclosureFragment.this));
            final AlertDialog dialog = builder.create();
            dialog.show();
        } else if (id == R.id.sso_browser_refresh) {
            // reload is skipped when the web view was never looked up.
            if (this.webView != null)
                this.webView.reload();
        } else if (id == R.id.disclosure_accept) {
            // The flag is set for any condition type, but only E_SIGN and TCPA send a request.
            awaitingResult = true;
            if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                sendProfileDisclosure(ProfileStatus.ProfileStatusType.ESIGN);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                sendProfileDisclosure(ProfileStatus.ProfileStatusType.TCPA);
            }
        } else if (id == R.id.disclosure_decline) {
            // Decline asks for confirmation first and passes the analytics event matching the
            // type; other types show nothing.
            if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                buildDeclineDialog(R.string.esign_reject_msg, IfsAppEvent.ESIGN_DISCLOSURE_DECLINED).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                buildDeclineDialog(R.string.tcpa_reject_msg, IfsAppEvent.TCPA_DISCLOSURE_DECLINED).show();
            }
        } else {
            // Clicks on any other view go to the base class handling.
            super.onClick(v);
        }
    }

    /**
     * Receives the DialogConfirmationEvent type built in showStartOverDialog; ends the session and
     * closes the activity.
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        this.logoutWithXSell(false, false);
        finishActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = this.getArguments();
        // Without arguments conditionType stays null, so no URL is chosen below and onCreateView
        // inflates the standard layout.
        if (bundle != null) {
            conditionType = (PostLoginCondition.PostLoginConditionType) bundle
                    .getSerializable("POST_LOGIN_CONDITION_TYPE");
        }

        // The title and URL are set only when the host activity implements ActionBarMenuListener;
        // otherwise disclosureUrl stays null.
        if (getActivity() instanceof ActionBarMenuListener) {
            ((ActionBarMenuListener) getActivity()).setActionBarTitle(PostLoginConditionUtils.getPostLoginTitle(conditionType));
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                // The secondary disclosure URL comes from the FI configuration, while E_SIGN and
                // TCPA take the content URL remedy of the matching profile status.
                final FISpecificConfiguration fiSpecificConfiguration = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
                this.disclosureUrl = fiSpecificConfiguration.getSecondaryDisclosure().getUrl();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                this.disclosureUrl = PostLoginConditionUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.ESIGN, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                this.disclosureUrl = PostLoginConditionUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            }
        }
    }

    /**
     * The layout depends on conditionType, so onCreate must have read it first; onActivityCreated
     * then looks up the button ids of that layout.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
            setRootView(wrapInflater(inflater).inflate(R.layout.terms_conditions_layout, container, false));
        } else {
            setRootView(wrapInflater(inflater).inflate(R.layout.standard_disclosure_layout, container, false));
        }

        return getRootView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering here pairs with the register call in onResume.
        Utils.getFeatureStore().unregister(this);
    }

    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {
        //This event will stay in the disclosure and just close the dialog.
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering only while resumed means the @Subscribe handlers run only while the fragment
        // is resumed.
        Utils.getFeatureStore().register(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView must already be set by onActivityCreated. Its state is what onActivityCreated
        // restores, and awaitingResult is stored under two keys, of which only disclosure_status
        // is read back there.
        this.webView.saveState(outState);
        outState.putBoolean("disclosure_status", awaitingResult);
        outState.putBoolean("DISCLOSURES_LOADING_STATUS", awaitingResult);
    }


    /**
     * Class that handles web view client events and callbacks.
     */
    public final class DisclosureWebViewClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Removes dialog 102, the same id onPageStarted passes to sendResultToHost.
            DisclosureFragment.this.removeDialogSafe(102);
            view.getTitle();
            Utils.logIfEnabled();
            // A 404 page still finishes loading, so its title containing "404" is the signal used
            // to show the type-specific error dialog.
            if (view.getTitle() != null && view.getTitle().contains("404")) {
                Utils.logIfEnabled();
                if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                    buildErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    buildErrorDialog(R.string.esign_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    buildErrorDialog(R.string.tcpa_empty_url_msg).show();
                }
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getTitle();
            Utils.logIfEnabled();
            // Runs on every page start, including reloads from the refresh image; onPageFinished
            // removes dialog 102 again.
            DisclosureFragment.this.sendResultToHost(102);
        }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            Utils.logIfEnabled();
            // Any load error shows the same type-specific message used for a missing URL.
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                buildErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                buildErrorDialog(R.string.esign_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                buildErrorDialog(R.string.tcpa_empty_url_msg).show();
            }
        }

        @Override
        public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            Utils.logIfEnabled();
            // The alert's only button dismisses it, logs out and finishes the activity, so a
            // certificate error always ends the flow.
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    DisclosureFragment.this.logoutWithXSell(false, false);
                    finishActivity();
                }
            };
            DialogUtils.showAlertDialog(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, listener);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logIfEnabled();
            // Returning false lets this WebView itself load every link the page navigates to.
            return false;
        }

    }

}
