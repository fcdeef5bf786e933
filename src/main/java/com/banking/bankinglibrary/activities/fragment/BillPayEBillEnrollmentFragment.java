/*
 * Runs an e-bill enrollment screen for one payee through loading, error, in-progress and complete
 * states, and every screen change goes through setState. Entering LOADING sends an enrollment
 * request that carries only the payee id. onMessage reads the response container and picks
 * COMPLETE or IN_PROGRESS from its status; IN_PROGRESS builds a dynamic form or a responsive page
 * and adds its view to the root layout. That form reports back through onSubmitted, which sends
 * another request, or through onComplete. The requestSent flag is set when a request goes out and
 * cleared on each message, and onActivityCreated must look up the views before its setState call.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.banking.BillPayUtils;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentData;
import com.banking.bankinglibrary.billpay.BillPayType.EBillEnrollmentType;
import com.banking.bankinglibrary.billpay.EBillEnrollmentFormView;
import com.banking.bankinglibrary.billpay.EBillEnrollmentListener;
import com.banking.bankinglibrary.billpay.EBillEnrollmentPresenter;
import com.banking.bankinglibrary.billpay.EBillEnrollmentView;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.DefaultErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Acts as the EBillEnrollmentListener for the form or page it builds, so form events arrive
 * through onSubmitted, onComplete and onScriptUnavailable.
 */
public class BillPayEBillEnrollmentFragment extends BankingFragment implements EBillEnrollmentListener {

    /**
     * Starts as LOADING, so a fresh launch sends the first request when onActivityCreated calls
     * setState.
     */
    public EBillEnrollmentState state = EBillEnrollmentState.LOADING;
    public EBillEnrollmentView formHandler;
    /**
     * Holds the form's saved state until the next IN_PROGRESS pass restores it. It becomes null if
     * the restored bundle had no entry, because onSaveInstanceState writes one only when a form
     * handler existed.
     */
    public Bundle stateBundle = new Bundle();
    /**
     * Blocks a second request while one is outstanding. Both request paths check it, and onMessage
     * clears it.
     */
    public boolean requestSent = false;
    /**
     * Set only after a restore, so that stateBundle is applied once, to the first form built
     * afterwards.
     */
    public boolean restorePending = false;
    public View loadingView;
    public View errorView;
    public TextView errorText;
    public LinearLayout rootLayout;
    public String payeeId = "";
    public String payeeDisplayName = "";
    /**
     * When true, the error screen hides its try-again text and icon and shows the service's own
     * message.
     */
    public boolean knownServiceError = false;
    /**
     * Resolved when the fragment is constructed. handleNetworkError may replace it with a service
     * message, and it is saved across recreation.
     */
    public String loadingErrorMessage = Utils.getStringResource(R.string.ebill_enrollment_error_text);
    /**
     * Kept across response rounds so that layoutType, which grows on each incomplete response, is
     * not reset.
     */
    public BillPayEBillEnrollmentData enrollmentData;

    /**
     * Re-entering LOADING sends a new request only if requestSent is false at that moment;
     * otherwise only the loading view appears.
     */
    public final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorView.setVisibility(View.GONE);
            setState(EBillEnrollmentState.LOADING);
        }
    };

    public enum EBillEnrollmentState {
        LOADING,
        ERROR,
        IN_PROGRESS,
        COMPLETE
    }

    @Override
    public final void handleNetworkError(Message msg) {
        // msg.arg2 selects the stored error container and msg.arg1 the network status code; the
        // registered handler turns both into an action and a message container.
        ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);
        BaseErrorStatusHandler handler = ServiceLocator.getService(BaseErrorStatusHandler.class);
        ErrorStatus status = handler.handle(NetworkEventListener.Status.fromCode(msg.arg1), errorDataContainer);

        if (ErrorStatus.Action.SESSION_TIMEOUT.equals(status.action)) {
            // A session timeout takes precedence over every state and only requests dialog 2.
            requestDialog(2);
        } else if (state == EBillEnrollmentState.LOADING) {
            boolean hasErrorMessage = false;
            int errorMessageStringId = 0;
            if (errorDataContainer != null && errorDataContainer.getErrorCode() != null) {
                String stingName = errorDataContainer.getErrorCode();
                // getIdentifier returns 0 when no string resource has that name. For example, a
                // code "xyz" with no matching string gives 0, so the generic message stays and
                // retry stays visible.
                errorMessageStringId = Utils.appContext.getResources().getIdentifier(stingName, "string",
                        Utils.appContext.getPackageName());
            }
            hasErrorMessage = errorMessageStringId != 0;

            String errorMessage = "";
            if (status.container != null) {
                errorMessage = status.container.getMessage();
            }

            // The service message is used only if the error code names a real string resource and
            // the handler produced a non-empty message.
            if (hasErrorMessage && !TextUtils.isEmpty(errorMessage)) {
                knownServiceError = true;
                loadingErrorMessage = errorMessage;
            }
            setState(EBillEnrollmentState.ERROR);
        } else {
            ErrorDialogFragment
                .createWithStatus(status, null)
                .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public final void onMessage( final Message msg) {
        // Every message, whatever it is, clears requestSent and triggers refreshAfterError before
        // it is dispatched.
        requestSent = false;
        refreshAfterError(true);
        if (msg.arg1 == 2002) {
            // With arg1 at 2002, only the enrollment request id is handled; any other arg2 is
            // ignored. Messages with other arg1 values go to the base class.
            switch (msg.arg2) {
                case BaseRequestCreator.REQUEST_BILL_PAY_EBILL_ENROLLMENT :
                    EBillEnrollmentDataContainer dataContainer = BillPayUtils.getEBillEnrollmentDataContainer();
                    if (enrollmentData == null) {
                        // The first response creates the data with the display name; later
                        // responses only swap the container, so layoutType survives.
                        enrollmentData = new BillPayEBillEnrollmentData(payeeDisplayName, dataContainer);
                    } else {
                        enrollmentData.dataContainer = dataContainer;
                    }

                    // A missing container or missing enrollment data gives "", which is treated
                    // like any non-complete status.
                    String status = enrollmentData == null || enrollmentData.dataContainer == null 
                            || enrollmentData.dataContainer.getEBillEnrollmentData() == null ?"" 
                                    : enrollmentData.dataContainer.getEBillEnrollmentData().getStatus();
                    if ("COMPLETE".equalsIgnoreCase(status)) {
                        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
                        state = EBillEnrollmentState.COMPLETE;
                    } else {
                        state = EBillEnrollmentState.IN_PROGRESS;
                        // Counts the incomplete responses. For example, two IN_PROGRESS replies
                        // leave layoutType two higher than it started.
                        enrollmentData.layoutType++;
                    }
                    setState(state);
                    break;
            }
        } else {
            super.onMessage(msg);
        }
    }

    @Override
    public final void onComplete() {
        // Same tracking and outcome as a COMPLETE status in onMessage, but triggered by the form
        // itself.
        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_ENROLL);
        state = EBillEnrollmentState.COMPLETE;
        setState(state);
    }

    @Override
    public final void onSubmitted(com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData formData) {
        BillPayEBillEnrollmentRequestInfoObj payload = new BillPayEBillEnrollmentRequestInfoObj();
        payload.setEnrollmentData(formData);
        // A repeated submit before the response arrives is dropped, because requestSent stays true
        // until onMessage runs.
        if (!requestSent) {
            sendRequestOptional(payload, false);
            requestSent = true;
        }
    }

    /**
     * Shows a dialog that the user cannot dismiss, with the default title and message and a BACK
     * action. The back listener receives this fragment.
     */
    @Override
    public final void onScriptUnavailable() {
        ErrorStatus.Action action = ErrorStatus.Action.BACK;
        ErrorStatusContainer container = DefaultErrorStatusHandler.getInstance().createDefaultContainer();
        BillPayErrorBackListener backListener = new BillPayErrorBackListener(BillPayEBillEnrollmentFragment.this);
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.listener = backListener;
        dialog.setCancelable(false);
        Bundle arguments = new Bundle();
        arguments.putString("extra_title", Utils.getStringResource(container.titleResId));
        arguments.putString("extra_message", container.getMessage());
        arguments.putSerializable("extra_action", action);
        dialog.setArguments(arguments);
        dialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }

    /**
     * Stores the new state before acting, so it can be called with the current state to redraw
     * after recreation.
     */
    public final void setState(EBillEnrollmentState newState) {
        state = newState;
        switch (state) {
            case LOADING :

                // The loading view is shown even when no request is sent because one is already
                // pending.
                loadingView.setVisibility(View.VISIBLE);
                BillPayEBillEnrollmentRequestInfoObj payload = new BillPayEBillEnrollmentRequestInfoObj();
                EBillEnrollmentData requestData = new EBillEnrollmentData(payeeId); 
                payload.setEnrollmentData(requestData);
                if (!requestSent) {
                   sendRequestOptional(payload, true);
                   requestSent = true;
                }
                break;

            case ERROR :

                // Only the loading view is hidden; the root layout keeps whatever visibility it
                // had.
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorText.setText(loadingErrorMessage);

                if (knownServiceError) {
                    // view is the fragment's inflated layout from onCreateView, so these lookups
                    // need it to exist.
                    view.findViewById(R.id.bill_pay_try_again_text).setVisibility(View.GONE);
                    view.findViewById(R.id.bill_pay_try_again_icon).setVisibility(View.GONE);
                }
                break;

            case IN_PROGRESS :

                loadingView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);

                // Fills in data that is missing, for example after a restore whose bundle held no
                // enrollment data, from the container that BillPayUtils holds.
                if (enrollmentData == null || enrollmentData.dataContainer == null) {
                    EBillEnrollmentDataContainer data = BillPayUtils.getEBillEnrollmentDataContainer();
                    if (enrollmentData == null) {
                        enrollmentData = new BillPayEBillEnrollmentData(payeeDisplayName, data);
                    } else {
                        enrollmentData.dataContainer = data;
                    }
                }

                // The handler type is chosen once from the first data seen and reused on later
                // passes, even if the tokens change.
                if (formHandler == null) {
                    EBillEnrollmentType formType = getFormType(enrollmentData);
                    formHandler = formType == EBillEnrollmentType.DYNAMIC_FORM 
                            ? new EBillEnrollmentFormView(new WeakReference<>(this)) 
                            : formType == EBillEnrollmentType.RESPONSIVE_PAGE
                                    ? new EBillEnrollmentPresenter(new WeakReference<>(this))
                                    : null;
                }

                if (rootLayout != null) {
                    // Remove the form added by an earlier pass before adding the new one.
                    View previousView = rootLayout.findViewById(R.id.bill_pay_ebill_enrollment_form_id);
                    if (previousView != null) {
                        rootLayout.removeView(previousView);
                    }
                }
                // A new view is built from the current data on every pass; the fixed id lets the
                // next pass find and remove it.
                View form = formHandler.createView(getActivity(), enrollmentData);
                form.setId(R.id.bill_pay_ebill_enrollment_form_id);
                // Restores saved form state into the handler before its view is added, and only on
                // the first pass after recreation.
                if (restorePending) {
                    if (stateBundle != null) {
                        formHandler.restoreState(stateBundle);
                    }
                    restorePending = false;
                }
                rootLayout.addView(form);
                break;

            case COMPLETE :

                // The RESULT_OK result is set before finishing, so the caller sees success only on
                // this path.
                getActivity().setResult(Activity.RESULT_OK);
                finishActivity();
                break;

        }
    }

    // A payee with a name and a "body" token is shown as a responsive page, anything else as a dynamic form.
    private static EBillEnrollmentType getFormType(BillPayEBillEnrollmentData data) {
        if (data != null && !TextUtils.isEmpty(data.payeeName) && data.dataContainer != null
                && data.dataContainer.getEBillEnrollmentData().getTokens() != null) {
            Iterator<EBillEnrollmentData.Token> iterator = data.dataContainer.getEBillEnrollmentData()
                    .getTokens().iterator();
            // Token ids are compared without regard to case. For example, tokens "header" and
            // "BODY" give RESPONSIVE_PAGE, while "header" alone gives DYNAMIC_FORM.
            while (iterator.hasNext()) {
                if (iterator.next().getTokenId().equalsIgnoreCase("body")) {
                    return EBillEnrollmentType.RESPONSIVE_PAGE;
                }
            }
        }
        return EBillEnrollmentType.DYNAMIC_FORM;
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the inflated layout in the inherited view field, which onActivityCreated and
        // setState read later.
        view = wrapInflater(inflater).inflate(R.layout.ebill_enrollment_fragment_layout, container, false);
        return view;
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        int keyActionKeyCode = event.getKeyCode();

        // Back finishes the activity without calling setResult and reports the key as handled;
        // other keys go to the base class.
        if (keyActionKeyCode == KeyEvent.KEYCODE_BACK) {
             finishActivity();
        } else {
            isHandled = super.onKeyAction(keyCode, event);
        }

        return isHandled;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the fields using the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            payeeId = savedInstanceState.getString("PAYEE_ID", "");
            payeeDisplayName = savedInstanceState.getString("PAYEE_DISPLAY_NAME", "");

            knownServiceError = savedInstanceState.getBoolean("EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR", false);
            loadingErrorMessage = savedInstanceState.getString("EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE", Utils.getStringResource(R.string.ebill_enrollment_error_text));

            // A restored true value stops a LOADING state from sending again after recreation.
            requestSent = savedInstanceState.getBoolean("EBILL_ENROLLMENT_REQUEST_STATE", false);
            state = (EBillEnrollmentState) savedInstanceState.getSerializable("EBILL_ENROLLMENT_STATE");

            stateBundle = savedInstanceState.getBundle("EBILL_ENROLLMENT_BUNDLE");
            enrollmentData = savedInstanceState.getParcelable("EBILL_ENROLLMENT_DATA_KEY");

            // Delay to next state transition
            restorePending = true;
        } else {
            // On a fresh launch the payee comes from the intent extras; without extras both fields
            // stay "".
            Intent intent = getActivityIntent();
            if (intent.getExtras() != null) {
                payeeId = intent.getExtras().getString("PAYEE_ID", "");
                payeeDisplayName = intent.getExtras().getString("PAYEE_DISPLAY_NAME", "");
            }
        }

        AnalyticsTracker.trackState(IfsAppState.TRACK_EBILL_ENROLLMENT_LAUNCH);
        // These lookups must come before setState, since every state branch uses these views.
        loadingView = view.findViewById(R.id.enrollment_loading_view);
        errorView = view.findViewById(R.id.enrollment_error_view);
        rootLayout = (LinearLayout) view.findViewById(R.id.enrollment_root_view);
        errorText = (TextView) view.findViewById(R.id.bill_pay_error_state_text);
        // This placeholder text is replaced by loadingErrorMessage when the ERROR state is
        // entered.
        errorText.setText(Utils.getStringResource(R.string.bill_pay_error_state_message));

        ImageView tryAgainIcon = (ImageView) view.findViewById(R.id.bill_pay_try_again_icon);
        tryAgainIcon.setOnClickListener(retryClickListener);
        // Replays the current state. For example, a restored IN_PROGRESS rebuilds the form and
        // applies stateBundle, and a fresh launch starts LOADING.
        setState(state);

    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Writes the same keys that onActivityCreated reads back.
        super.onSaveInstanceState(outState);
        outState.putString("PAYEE_ID", payeeId);
        outState.putString("PAYEE_DISPLAY_NAME", payeeDisplayName);

        outState.putBoolean("EBILL_ENROLLMENT_KNOWN_SERVICE_ERROR", knownServiceError);
        outState.putString("EBILL_ENROLLMENT_LOADING_ERROR_MESSAGE", loadingErrorMessage);

        outState.putBoolean("EBILL_ENROLLMENT_REQUEST_STATE", requestSent);
        outState.putSerializable("EBILL_ENROLLMENT_STATE", state);
        // A bundle for the form's state is written only once a form handler exists.
        if (formHandler != null) {
            outState.putBundle("EBILL_ENROLLMENT_BUNDLE", formHandler.saveState());
        }
        outState.putParcelable("EBILL_ENROLLMENT_DATA_KEY", enrollmentData);
    }
}
