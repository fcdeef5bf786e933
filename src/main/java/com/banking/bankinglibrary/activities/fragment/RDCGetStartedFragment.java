/*
 * Picks which screen the remote deposit "get started" flow shows, based on the user's registration
 * status. onActivityCreated finds three layout views and then either marks the user as registered
 * from the launching intent or sends a registration info request. onRefreshRequested reads the
 * response container from SessionManager and maps its status to layoutState. updateLayout then
 * shows the error, web-content or not-registered view, or launches DepositCheckActivity and
 * finishes. layoutState, requestType and the three flags go into the saved bundle and are restored
 * on recreation, and onStart calls updateLayout, so the views must be looked up in
 * onActivityCreated before it runs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import app.banking.PrefsStore;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.DialogClickListener;
import com.banking.bankinglibrary.controller.RdcCaptureActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

/**
 * The Remote Deposit Capture - Get started fragment implementation.
 */
public class RDCGetStartedFragment extends RdcCaptureActivity
{

    /**
     * Response whose registration status drives the layout choice; null means no response yet and
     * maps to layoutState 0. On restore it is re-read from SessionManager, choosing the accept
     * container when isTocAccepted is true.
     */
    public RDCAcceptRegistrationDataContainer registrationContainer;

    /**
     * Looked up in onActivityCreated; updateLayout hides it along with webViewLayout and
     * errorLayout before showing at most one of them.
     */
    public View notRegisteredLayout;

    public View webViewLayout;

    public View errorLayout;

    public static final int INITIAL_STATE = 0;

    /**
     * -1 until decided, 0 shows nothing, 1 error view, 2 launches check capture, 3 not-registered
     * disclaimer, 4 status web page.
     */
    public int layoutState = -1;

    /**
     * -1 when no request is outstanding and 1001 while the registration info request is pending;
     * onRefreshRequested compares it to choose which container to read, then resets it.
     */
    public int requestType = -1;

    /**
     * Flag is set to true if the user is already registered for RDC, else it is set to false
     */
    public boolean isUserRegisterd = false;

    /**
     * Flag which determines if an error response is received from the service call.
     */
    public boolean isErrorResponseReceived = false;

    /**
     * Flag determines whether user has accepted the TOC or not
     */
    public boolean isTocAccepted = false;

    /**
     * These keys must match the ones read back in onActivityCreated, or restored state silently
     * falls back to bundle defaults.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Record user decisions if applicable
        outState.putInt("CURRENT_LAYOUT", layoutState);
        outState.putInt("CURRENT_REQUEST_TYPE", requestType);
        outState.putBoolean("IS_USER_REGISTERED", isUserRegisterd);
        outState.putBoolean("IS_ERROR_RESPONSE_RECEIVED", isErrorResponseReceived);
        outState.putBoolean("IS_USER_TOC_ACCEPTED", isTocAccepted);
    }

    @Override
    public final void onRefreshRequested()
    {
        // set property to false
        PrefsStore.putBoolean("updateAcc", false);
        // A login-type request reads the registration container and derives the hint flag; any
        // other request is treated as the acceptance response, which is why isTocAccepted becomes
        // true there.
        if (requestType == BaseRequestCreator.REQUEST_LOGIN) {

            SessionManager sessionManager = SessionManager.getInstance();
            RDCRegistrationDataContainer registrationDataContainer = (RDCRegistrationDataContainer) sessionManager.getDataContainer(RDCRegistrationDataContainer.class.getName());
            registrationContainer = registrationDataContainer;

            if (registrationDataContainer != null) {

                // Front/back hints are shown unless the library is MANUAL
                String hintMessage = registrationDataContainer.getLibrary();
                // A null or empty library leaves showFrontHint unchanged; "manual" in any case
                // sets it false and, for example, "AUTO" sets it true.
                if (hintMessage != null && hintMessage.length() > 0) {
                    showFrontHint = !hintMessage.equalsIgnoreCase("MANUAL");
                }

            }
        }
        else {
            SessionManager sessionManager = SessionManager.getInstance();
            registrationContainer = (RDCAcceptRegistrationDataContainer) sessionManager.getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
            isTocAccepted = true;
        }

        // Decide which layout to show
        if (registrationContainer != null) {
            // Comparisons ignore case, so "pending" also gives 4. A status matching none of the
            // five leaves layoutState at its previous value.
            if ("OK".equalsIgnoreCase(registrationContainer.getRegistrationStatus())) {
                layoutState = 2;
            }
            else if ("NOT_REGISTERED".equalsIgnoreCase(registrationContainer.getRegistrationStatus())) {
                layoutState = 3;
            }
            else if ("PENDING".equalsIgnoreCase(registrationContainer.getRegistrationStatus())) {
                layoutState = 4;
            }
            else if ("DISABLED".equalsIgnoreCase(registrationContainer.getRegistrationStatus())) {
                layoutState = 4;
            }
            else if ("ERROR".equalsIgnoreCase(registrationContainer.getRegistrationStatus())) {
                layoutState = 4;
            }
        }
        else {
            // With no container the screen shows nothing, and the front hint is forced on.
            layoutState = 0;
            showFrontHint = true;
        }
        updateLayout();
        // Acts only when layoutState is still 1 and an error was recorded, for example when an
        // earlier error was followed by an unrecognized status.
        showNoDataError();

        // Marks the request as handled so a later refresh is not read as the same request type.
        requestType = -1;
    }

    @Override
    public final boolean canShowErrorDialog()
    {
        // The error flag is saved and forces layoutState 1 again in onActivityCreated, so the
        // error view survives recreation.
        requestType = -1;
        isErrorResponseReceived = true;
        layoutState = 1; // Error layout
        updateLayout();

        return true;
    }

    @Override
    public final void logoutAndRedirect()
    {
        super.logoutAndRedirect();
    }

    /**
     * Show error layout if an error response has been received and the error layout is the current
     * layout
     */
    public final void showNoDataError()
    {

        // Both conditions are required; the flag alone does not show the view if a later response
        // moved layoutState elsewhere.
        if (isErrorResponseReceived && (layoutState == 1)) { // Show Error view if service client
                                                             // received an error response
            errorLayout.setVisibility(View.VISIBLE);

            TextView mainText = (TextView) findViewByIdSafe(R.id.no_data_line_1);
            TextView subText = (TextView) findViewByIdSafe(R.id.no_data_line_2);
            mainText.setText(Utils.getStringResource(R.string.no_data_try_again_title));
            subText.setText(Utils.getStringResource(R.string.no_data_network_error));
        }
    }

    @Override
    public final void handleNetworkError(Message message)
    {
        // Only this code moves to the error layout and clears dialog state before the base
        // handling; every other code goes straight to the superclass.
        if (message.arg1 == 2008) {
            canShowErrorDialog();

            clearDialogState();
        }
        super.handleNetworkError(message);
    }

    public final void updateLayout()
    {
        // Hiding all three first keeps at most one of them visible whichever case runs.
        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);
        switch (layoutState) {
        case 1:
            // Show error view
            showNoDataError();
            break;
        case 2:
            // Navigate directly to Capture check
            Intent checkCaptureIntent = new Intent(getAppContext(), DepositCheckActivity.class);
            Intent activityIntent = requireActivity().getIntent();
            // Carries the bottom-navigation marker over to DepositCheckActivity so it opens in the
            // same context.
            boolean isInsideBottomNavigationMenuItem = (activityIntent != null && activityIntent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false));
            // Reuses an existing DepositCheckActivity on top of the stack, or brings an existing
            // one forward, instead of stacking a new copy.
            checkCaptureIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (isInsideBottomNavigationMenuItem) {
                checkCaptureIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
            }
            startActivity(checkCaptureIntent);
            // Finishing here means back navigation from the capture screen does not return to this
            // screen.
            finishActivity();
            break;
        case 4:
            if (registrationContainer != null) {
                webViewLayout.setVisibility(View.VISIBLE);
                WebView mWebView = (WebView) findViewByIdSafe(R.id.ifs_webview);
                String webData = registrationContainer.getXHTML();
                // The "base64" encoding argument means getXHTML must return base64-encoded markup
                // for the page to render.
                mWebView.loadData(webData, "text/html; charset=utf-8", "base64");
            }
            break;

        case 3:
            // Show not register disclaimer
            if (registrationContainer != null) {
                // Decline is wired with code 4 and accept with code 5; the disclaimer loads into
                // ifs_webview1 rather than the status web view.
                notRegisteredLayout.setVisibility(View.VISIBLE);
                ((Button) this.findViewByIdSafe(R.id.Btn_decline)).setOnClickListener(new ActionClickListener(this, 4));
                ((Button) this.findViewByIdSafe(R.id.Btn_accept)).setOnClickListener(new DialogActionClickListener2(this, 5));
                // This branch has its own web view (ifs_webview1) for the disclaimer.
                WebView mWebView = (WebView) findViewByIdSafe(R.id.ifs_webview1);
                // With no break, case 3 continues into the INITIAL_STATE/default case, which only
                // breaks.
                String webData = registrationContainer.getXHTML();
                mWebView.loadData(webData, "text/html; charset=utf-8", "base64");
            }
        case INITIAL_STATE:
        default:
            break;
        }
    }

    @Override
    public final Dialog createDialog(int id)
    {

        AlertDialog.Builder builder;
        // The phone number is read before the switch for every dialog id, including those passed
        // to super.
        String phoneNumberValue = ((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class)).getPhone().getPhoneNumber();
        switch (id) {
        case 115:
            // Phone number dialog
            FragmentActivity activity = requireActivity();
            builder = new AlertDialog.Builder(activity);
            TextView textMsg = new TextView(activity);
            textMsg.setTextSize(18);
            textMsg.setMinimumWidth(220);
            builder.setCancelable(false);

            // Tablets show the labelled number without a call button
            if (DeviceCapabilities.isTablet()) {
                int textPaddingTop = 40;
                String phone = Utils.getStringResource(R.string.phone_number) + phoneNumberValue;
                textMsg.setPadding(0, textPaddingTop, 0, 0);
                textMsg.setGravity(Gravity.CENTER);
                textMsg.setText(phone);
                builder.setView(textMsg);
                builder.setPositiveButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel), new DialogActionClickListener(this, 2));
            }
            else {
                textMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                textMsg.setText(phoneNumberValue);
                builder.setView(textMsg);
                builder.setNegativeButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel), new GenericDialogClickHandler(this, 3));
                builder.setPositiveButton(Utils.getStringResource(R.string.ActionSheetButton_Call),
                                          new DialogClickListener(this, 2));
            }

            return builder.create();
        case 104:
            // RDC warning dialog
            builder = new AlertDialog.Builder(requireActivity());
            builder.setMessage(Utils.getFormattedString(R.string.RDC_warning_text, Utils.getStringResource(R.string.check_deposit_header)))
                   .setCancelable(false)
                   .setTitle(R.string.AlertTitle_Warning)
                   .setNegativeButton(R.string.AlertButton_OK, new DialogClickHandler(this, 2));

            // The call or contact button is added only when a non-empty phone number is
            // configured.
            if (phoneNumberValue != null && phoneNumberValue.length() > 0) {
                builder.setPositiveButton(DeviceCapabilities.isTablet() ? R.string.contact_us : R.string.call_us,
                                          new SecondaryDialogClickHandler(this, 1));
            }
            return builder.create();
        default:
            break;
        }
        // Ids other than 115 and 104 fall through to the base class dialogs.
        return super.createDialog(id);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Load error messages
        VertifyHardErrors.loadUserErrorMessages(getAppContext());

        notifyHostAction(0);

        notRegisteredLayout = findViewByIdSafe(R.id.notregisteredlayout);
        webViewLayout = findViewByIdSafe(R.id.webviewlayout);
        errorLayout = findViewByIdSafe(R.id.error_layout);

        // All three stay hidden until onStart calls updateLayout with the decided state.
        errorLayout.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        notRegisteredLayout.setVisibility(View.GONE);

        // On a fresh start a true KEY_USER_REGISTERED extra skips the request and goes straight to
        // state 2, which onStart's updateLayout turns into the capture launch.
        if (savedInstanceState == null) {
            if (getActivityIntent().hasExtra("KEY_USER_REGISTERED") && getActivityIntent().getBooleanExtra("KEY_USER_REGISTERED", false)) {
                layoutState = 2;
            }
            else {
                // The response to this request arrives through onRefreshRequested, which then
                // picks the container and layout.
                requestType = 1001;
                RDCRegistrationInfoObj requestObj = new RDCRegistrationInfoObj();
                sendRequestWithLoading(requestObj);
            }
        }
        else {
            layoutState = savedInstanceState.getInt("CURRENT_LAYOUT");
            requestType = savedInstanceState.getInt("CURRENT_REQUEST_TYPE");
            isUserRegisterd = savedInstanceState.getBoolean("IS_USER_REGISTERED");
            isErrorResponseReceived = savedInstanceState.getBoolean("IS_ERROR_RESPONSE_RECEIVED");
            isTocAccepted = savedInstanceState.getBoolean("IS_USER_TOC_ACCEPTED");
            // A saved registered flag overrides the saved layout and goes to capture; otherwise
            // the container is fetched again for the saved layout to use.
            if (isUserRegisterd) {
                layoutState = 2;
            }
            else {
                SessionManager sessionManager = SessionManager.getInstance();
                if (!isTocAccepted) {
                    registrationContainer = (RDCRegistrationDataContainer) sessionManager.getDataContainer(RDCRegistrationDataContainer.class.getName());
                }
                else {
                    registrationContainer = (RDCAcceptRegistrationDataContainer) sessionManager.getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
                }
            }
        }

        // Override layout state irespective of the current layout necessarily
        if (isErrorResponseReceived) {
            layoutState = 1; // Error layout
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 5) {

            // Clears the pending-permission flag before acting on the result.
            PermissionUtils.permissionRequested = false;

            // When every permission is granted the configured number is called; otherwise a
            // settings dialog explains why the call could not be placed.
            if (PermissionUtils.allGranted(grantResults)) {
                FISpecificConfiguration pref = ((FISpecificConfiguration) ServiceLocator.getService(FISpecificConfiguration.class));
                String phoneNumber = pref.getPhone().getPhoneNumber();
                Utils.callPhoneNumber(phoneNumber);
            }
            else {
                // Explain that the call cannot be placed without the permission
                PermissionUtils.showSettingsDialog(getActivity(),
                                                   R.string.phonecall_permission_explanation_title,
                                                   R.string.error_phonecall_permission_denied,
                                                   true);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stores the inflated root in the inherited view field as well as returning it.
        return view = inflater.inflate(R.layout.rdc_getstarted_empty_layout, container, false);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Runs on every start, so a restored or freshly decided state takes effect here, and state
        // 2 launches capture each time.
        updateLayout();
    }

}// end class RDCGetStartedFragment
