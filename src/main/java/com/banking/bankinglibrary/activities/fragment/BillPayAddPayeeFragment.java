/*
 * Runs the screen that adds a bill pay payee in one of three layouts, chosen by mFactor (2, 3 or
 * 6). The layout comes from the launching intent's extras, or from the saved factor when the
 * fragment is recreated. onCreateView binds the views and onActivityCreated uses them.
 * setupLayoutForFactor shows the fields for the current factor, points zipCodeEdit at the matching
 * zip field and attaches the text watchers. Each watcher shows or hides an error text, then calls
 * updateSubmitButton, which enables the button from those error texts and the required fields.
 * onClick builds the factor's payee tag and submits it through AddPayeeRequest, and results come
 * back on the event bus to merchantSearchResponse, which is registered only between onStart and
 * onStop. On success a payee fetch is requested, and onMessage then opens the payee options
 * screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.UserErrorStatusHandler;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor2PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor3AddressTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor3PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor6AddressTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor6PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantIdTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PhoneNumberTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PhoneNumberType;
import com.di.mobilesdk.bp.addpayee.dataobjs.ServiceEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.ValidationErrorTag;
import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

import java.util.HashMap;
import java.util.List;

import app.payee.request.AddPayeeRequest;
import app.banking.BillPayUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import fonts.FontLoader;
import results.ErrorResult;
import results.Result;
import results.ServerErrorResult;
import results.NetworkErrorResult;
import results.AddPayeeResult;
import tracking.AnalyticsTracker;

public class BillPayAddPayeeFragment extends BankingFragment {

    /**
     * Value mFactor keeps when neither saved state nor a launching intent picks a layout; no
     * branch in setupLayoutForFactor, updateSubmitButton or onClick handles it.
     */
    public static final int NO_FACTOR = 0;

    /**
     * Bus from Utils.getFeatureStore(), assigned in onCreateView; onStart registers the fragment
     * on it and onClick hands it to AddPayeeRequest.
     */
    public EventBus eventBus;
    public EditText nicknameEdit;
    public EditText accountNumberEdit;
    public EditText confirmAccountEdit;
    /**
     * Holds whichever zip field the current factor uses: the billing zip view as bound in
     * onCreateView and for factor 3, or the payee zip view for factor 6. setupLayoutForFactor,
     * updateSubmitButton and buildFactor6PayeeTag reassign it.
     */
    public EditText zipCodeEdit;
    public EditText address1Edit;
    public EditText address2Edit;
    public EditText cityEdit;
    public EditText stateEdit;
    public PhoneNumberEditText phoneEdit;
    public Button addPayeeButton;
    public TextView stateFullNameText;

    /**
     * Shown as the header and used to prefill the nickname; read from one of two intent extras in
     * onActivityCreated.
     */
    public String payeeName;
    /**
     * Set only on the merchant path of the launching intent; stays null when the intent carries
     * the typed payee name extra, and is sent in the factor 2 and 3 merchant id tags.
     */
    public String merchantIdDomain;
    public String merchantIdValue;
    /**
     * Selects factor 2 over factor 3 on first creation; read only from the intent, so it defaults
     * to false.
     */
    public boolean isGlobeMerchant;


    public TextView accountErrorText;
    public TextView confirmAccountErrorText;
    public TextView address1ErrorText;
    public TextView cityErrorText;
    public TextView stateErrorText;
    public TextView zipCodeErrorText;
    public TextView phoneErrorText;
    public TextView billingZipCodeErrorText;

    /**
     * Replaced on every submit; its SubmitPayeeTask inner task does the network work.
     */
    public AddPayeeRequest addPayeeTask;

    /**
     * Computed once in onCreateView from the bill pay configuration; only factor 6 validation and
     * hints read it.
     */
    public Boolean isPhoneRequired = false;

    /**
     * Current layout and validation mode, saved in onSaveInstanceState so recreation restores the
     * same fields.
     */
    public int mFactor = NO_FACTOR;

    /**
     * Method called by Android once the host activity is created. Method initializes fragment.
     *
     * @param savedInstanceState saved instanced used by activity.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The intent may be null, in which case the payee name and merchant fields keep their
        // defaults. The typed-name extra takes precedence; otherwise the merchant name, globe flag
        // and merchant id come from the merchant extras.
        Intent launchingIntent = getActivityIntent();
        if( launchingIntent != null ) {
            if( launchingIntent.hasExtra("add_payee_add_name") ) {
                payeeName = launchingIntent.getStringExtra("add_payee_add_name");
            } else {
                payeeName = launchingIntent.getStringExtra("add_merchant_name_key");
                isGlobeMerchant = launchingIntent.getBooleanExtra("add_merchant_globe_key", false);
                final String domain = launchingIntent.getStringExtra("add_merchant_id_domain_key");
                final String value = launchingIntent.getStringExtra("add_merchant_id_value_key");
                merchantIdDomain = domain;
                merchantIdValue = value;
            }
        }
        // Saved state wins over the intent so a rotated screen keeps its layout, including a
        // factor 6 switch made after a server error. Analytics states are tracked only on first
        // creation.
        if( savedInstanceState != null ) {
            // This is important to restore the state of what UI element to show when the fragment resumes.
            mFactor = savedInstanceState.getInt("mFactor");
            setupLayoutForFactor();
        }else if( launchingIntent != null ) {
            // Factor choice on first creation: a typed-name extra gives factor 6; otherwise
            // isGlobeMerchant true gives factor 2 and false gives factor 3. For example, a
            // merchant intent with the globe flag false lands on factor 3 and shows the billing
            // zip field.
            if( launchingIntent.hasExtra("add_payee_add_name") ) {
                // Factor 6
                mFactor = 6;
                setupLayoutForFactor();
                AnalyticsTracker.trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_6);
            } else if( isGlobeMerchant ) {
                // Factor 2 search
                mFactor = 2;
                setupLayoutForFactor();
                AnalyticsTracker.trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_2);            
            } else {
                // Factor 3 Search
                mFactor = 3;
                setupLayoutForFactor();
                AnalyticsTracker.trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_3);
            }
        }

        // Update all the fonts...
        final Typeface properTypeface = FontLoader.getTypeface(this.hostContext, 13);
        ((TextView) findViewByIdSafe(R.id.add_payee_header)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.nicknameTxt)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.nicknameOptionalTxt)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.youraccountTxt)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.billingaddressTxt)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.billingaddressavailable)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.billingzipcoderequired)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.billingaddresswithnickname)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.billingaddressavailable)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.billingzipcoderequired)).setTypeface(properTypeface);
        ((TextView) findViewByIdSafe(R.id.billingaddresswithnickname)).setTypeface(properTypeface);
        stateFullNameText.setTypeface(properTypeface);
        ((EditText) findViewByIdSafe(R.id.payee_zipcode)).setTypeface(properTypeface);
        nicknameEdit.setTypeface(properTypeface);
        accountNumberEdit.setTypeface(properTypeface);
        confirmAccountEdit.setTypeface(properTypeface);
        zipCodeEdit.setTypeface(properTypeface);
        address1Edit.setTypeface(properTypeface);
        address2Edit.setTypeface(properTypeface);
        cityEdit.setTypeface(properTypeface);
        stateEdit.setTypeface(properTypeface);
        phoneEdit.setTypeface(properTypeface);
        accountErrorText.setTypeface(properTypeface);
        confirmAccountErrorText.setTypeface(properTypeface);
        billingZipCodeErrorText.setTypeface(properTypeface);
        address1ErrorText.setTypeface(properTypeface);
        cityErrorText.setTypeface(properTypeface);
        stateErrorText.setTypeface(properTypeface);
        zipCodeErrorText.setTypeface(properTypeface);
        phoneErrorText.setTypeface(properTypeface);
        // Sets the initial button state from the prefilled nickname and any restored text. When
        // mFactor is still 0 (no saved state and no intent), no branch matches, so the button
        // stays disabled.
        updateSubmitButton();
        notifyHostAction(0);
    }

    /**
     * Method called by Android to create the GUI of the fragment. The input parameters are all
     * standard Android-specific and are used as such while building the UI for this fragment.
     *
     * @param inflater           layout inflater class used to inflate the fragment layout.
     * @param container          container view groups that holds the inflated layout.
     * @param savedInstanceState saved instanced used by activity.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.bill_pay_add_payee_layout, container, false);

        eventBus = Utils.getFeatureStore();

        // Binds every input once. zipCodeEdit starts on the billing zip view and may be rebound
        // later by factor.
        nicknameEdit = (EditText) findViewByIdSafe(R.id.nicknameInput);
        accountNumberEdit = (EditText) findViewByIdSafe(R.id.your_account_number);
        confirmAccountEdit = (EditText) findViewByIdSafe(R.id.confirm_account_number);
        zipCodeEdit = (EditText) findViewByIdSafe(R.id.billingzipcode);
        address1Edit = (EditText) findViewByIdSafe(R.id.payee_address1);
        address2Edit = (EditText) findViewByIdSafe(R.id.payee_address2);
        cityEdit = (EditText) findViewByIdSafe(R.id.payee_city);
        stateEdit = (EditText) findViewByIdSafe(R.id.payee_state);
        phoneEdit = (PhoneNumberEditText) findViewByIdSafe(R.id.payee_phone);
        // setFormattingRequired is called only when the phone view exists; later code uses
        // phoneEdit without this check.
        if( phoneEdit != null ) {
            phoneEdit.setFormattingRequired(true);
        }
        addPayeeButton = (Button) findViewByIdSafe(R.id.Btn_AddPayee);
        // The fragment itself is the listener, so a tap goes to onClick below.
        addPayeeButton.setOnClickListener(this);

        // Get the required phone config.
        final Boolean requirePhone = BillPayUtils.getBillPayConfiguration().requiresPayeePhoneNumber();
        // A null configuration value counts as not required, so only an explicit true makes the
        // phone mandatory.
        isPhoneRequired = (requirePhone != null) && requirePhone.booleanValue();

        accountErrorText = (TextView) findViewByIdSafe(R.id.account_error_text);
        confirmAccountErrorText = (TextView) findViewByIdSafe(R.id.confaccount_error_text);
        address1ErrorText = (TextView) findViewByIdSafe(R.id.payee_address1_error_text);
        cityErrorText = (TextView) findViewByIdSafe(R.id.payee_city_error_text);
        // Stays as laid out until stateWatcher shows it with the full name for a recognised
        // two-letter code.
        stateFullNameText = (TextView) findViewByIdSafe(R.id.payee_statefullname);
        stateErrorText = (TextView) findViewByIdSafe(R.id.payee_state_error_text);
        zipCodeErrorText = (TextView) findViewByIdSafe(R.id.payee_zipcode_error_text);
        phoneErrorText = (TextView) findViewByIdSafe(R.id.payee_phone_error_text);
        billingZipCodeErrorText = (TextView) findViewByIdSafe(R.id.billingzipcode_error_text);

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Remember the factor so the layout can be restored.
        outState.putInt("mFactor", mFactor);
    }

    /**
     * Method to handle the results from host.
     *
     * @param message Message containing results from host.
     */
    @Override
    public final void onMessage(Message message) {
        // Only messages whose arg1 is 2002 are handled here; every other message goes to the
        // superclass unchanged.
        if( 2002 == message.arg1 ) {
            // The dialog state is cleared for any 2002 message, even when arg2 is not handled.
            clearDialogState();
            switch (message.arg2) {
                case BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE:
                    //Store the new payee...
                    final Payee payee = BillPayUtils.getBillPayPayeeDataContainer().getPayee();
                    // The shared payee list is updated only if its container exists; the new
                    // screen opens either way.
                    if( BillPayUtils.getPayeeDataContainer() != null ) {
                        BillPayUtils.getPayeeDataContainer().replacePayee(payee);
                    }
                    // Opens the options screen with the new payee and a flag marking the add flow,
                    // then finishes the host so back does not return to this form.
                    Intent intent = new Intent(getAppContext(), BillPayPayeeOptionsActivity.class);
                    intent.putExtra("selected_payee", payee);
                    intent.putExtra("from_add_payee", true);
                    startActivity(intent);
                    finishActivity();
                    break;
                default:
                    //Do nothing...
                    break;
            }
        } else {
            super.onMessage(message);
        }
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back finishes the host and returns false; any other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Finish the activity on back.
            finishActivity();
            return false;
        }
        return super.onKeyAction(keyCode, event);
    }

    /**
     * Event bus hook for response of adding payee to system.
     *
     * @param addPayeeResponse Add payee operation response
     */
    @Subscribe
    public void merchantSearchResponse(final Result addPayeeResponse) {
        "Add Payee Response Received: ".concat(addPayeeResponse.getClass().getName());
        Utils.logIfEnabled();
        String errorMessage;
        // The event type decides which Result subclass the cast in each case expects.
        BillPayEventType billPayEventType = addPayeeResponse.eventType;
        // The cases are keyed to the enum's ordinal, so reordering BillPayEventType constants
        // changes which case handles which event. Case 2 handles server errors, 3 success, 4
        // network errors, 5 and 6 other errors, and 7 is only logged.
        switch (billPayEventType.ordinal()) {
            case 2:
                // Failure event to inform the response failure case.
                ServerErrorResult failureResponse = (ServerErrorResult) addPayeeResponse;
                if (failureResponse.errorTag.getValidationError() != null) {
                    final List<ValidationErrorTag> validationErrorTags = failureResponse.errorTag.getValidationError();
                    // Only the first validation error is shown; the list is expected to be
                    // non-empty when present.
                    final ValidationErrorTag validationErrorTag = validationErrorTags.get(0);
                    errorMessage = validationErrorTag.getErrorMessage();
                } else {
                    errorMessage = "";
                }
                final String errorMessage2 = failureResponse.errorTag.getErrorMessage();
                final String errorCode = failureResponse.errorTag.getErrorCode();
                // Priority: a validation message is shown first. Otherwise the top-level message
                // is shown unless the code is IPEMER018. With neither, the resource lookup below
                // runs. For example, an empty validation message plus a top-level message with
                // another code shows the top-level message.
                if (!Utils.isBlank(errorMessage)) {
                    showErrorWithCode(R.string.addPayee_generic_error_title, R.string.p2p_error_button, errorMessage);
                } else if (!Utils.isBlank(errorMessage2) && !"IPEMER018".equalsIgnoreCase(errorCode)) {
                    showErrorWithCode(R.string.addPayee_generic_error_title, R.string.p2p_error_button, errorMessage2);
                } else {
                    // Show user a nice error message...
                    clearDialogState();
                    final ErrorDataContainer errorData = new ErrorDataContainer();
                    final String TransactionCuurentEventType = failureResponse.eventType.toString();
                    // The error code is used as a string resource name. getIdentifier returns 0
                    // when no such resource exists, which selects the APP_ERROR branch with the
                    // server's own message.
                    int userErrorMessageId = getActivity().getResources().getIdentifier(errorCode, "string", getActivity().getPackageName());
                    if (userErrorMessageId != 0 && !TextUtils.isEmpty(Utils.getStringResource(userErrorMessageId))) {
                        final String errorMessageString = Utils.getStringResource(userErrorMessageId);
                        // The later setErrorType call in each branch replaces the USER_ERROR or
                        // APP_ERROR value, so the container ends up holding the event type's
                        // string.
                        errorData.setErrorType("USER_ERROR");
                        errorData.setErrorMessage(errorMessageString);
                        errorData.setErrorCode(errorCode);
                        errorData.setErrorType(TransactionCuurentEventType);
                    } else {
                        errorData.setErrorType("APP_ERROR");
                        errorData.setErrorMessage(failureResponse.errorTag.getErrorMessage());
                        errorData.setErrorCode(errorCode);
                        errorData.setErrorType(TransactionCuurentEventType);
                    }

                    // The handler is fetched from the service locator and turns the server status
                    // and error data into the dialog's content.
                    UserErrorStatusHandler addPayeeErrorStatusHandler = (UserErrorStatusHandler) ServiceLocator.getService(UserErrorStatusHandler.class);
                    ErrorDialogFragment.createWithStatus(addPayeeErrorStatusHandler.handle(NetworkEventListener.Status.STATUS_SERVER_ERROR, errorData), null)
                            .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());

                    final String errorCodes = errorData.getErrorCode();
                    // After the dialog is shown, these five codes switch the form to the full
                    // address layout; the same check runs whether the message came from a resource
                    // or the server.
                    if ("IPEMER017".equalsIgnoreCase(errorCodes) ||
                            "IPEMER018".equalsIgnoreCase(errorCodes) ||
                            "IPEMER021".equalsIgnoreCase(errorCodes) ||
                            "IPECPY107".equalsIgnoreCase(errorCodes) ||
                            "IPEMER026".equalsIgnoreCase(errorCodes)) {
                        // Switch to factor 6 for these error codes.
                        mFactor = 6;
                        setupLayoutForFactor();
                        // Hides the phone error so the switched layout does not open with a stale
                        // phone error that would block the button.
                        phoneErrorText.setVisibility(View.GONE);
                    }
                }
                break;
            case 3: // Payee was successfully created
                // Success: the new payee's id is used to fetch the full payee.
                AddPayeeResult addPayeeResponseEvent = (AddPayeeResult) addPayeeResponse;
                final PayeeResponseTag payeeResponse = addPayeeResponseEvent.payeeResponse;
                // With no id, no fetch is made and no options screen opens, but the dialog state
                // is still cleared.
                if (payeeResponse.getId() != null) {
                    sendRequestWithLoading(new BillPayPayeeInfoObj(BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE, BaseRequestCreator.REQUEST_METHOD_GET, payeeResponse.getId().getValue()));
                }
                clearDialogState();
                break;
            case 4:
                // Network error: only the three add-payee error types show the generic message;
                // others only clear the dialog.
                clearDialogState();
                // The event is cast to the network error subclass but used through
                // ErrorResult fields. Only these three error types show the generic dialog.
                ErrorResult addPayeeNetworkError = (NetworkErrorResult) addPayeeResponse;
                if( ErrorType.ADD_PAYEE_ERROR == addPayeeNetworkError.errorType
                        || ErrorType.ADD_PAYEE_RESPONSE == addPayeeNetworkError.errorType
                        || ErrorType.ADD_PAYEE_INPUT == addPayeeNetworkError.errorType ) {
                    Throwable cause = addPayeeNetworkError.cause;
                    if( cause != null ) {
                        cause.getMessage();
                    }
                    Utils.logIfEnabled();
                    errorMessage = Utils.getStringResource(R.string.generic_error_message);
                    showErrorWithCode(R.string.addPayee_generic_error_title
                            , R.string.p2p_error_button
                            , errorMessage);
                }
                break;
            case 5:
                // These errors are only logged, and no dialog is shown or cleared.
                ErrorResult addPayeeInternalError = (ErrorResult) addPayeeResponse;
                if( ErrorType.ADD_PAYEE_ERROR == addPayeeInternalError.errorType
                        || ErrorType.ADD_PAYEE_RESPONSE == addPayeeInternalError.errorType
                        || ErrorType.ADD_PAYEE_INPUT == addPayeeInternalError.errorType ) {
                    final Throwable cause = addPayeeInternalError.cause;
                    if( cause != null ) {
                        cause.getMessage();
                    }
                    Utils.logIfEnabled();
                }
                break;
            case 6:
                ErrorResult addPayeeGenericError = (ErrorResult) addPayeeResponse;
                if( ErrorType.ADD_PAYEE_ERROR == addPayeeGenericError.errorType
                        || ErrorType.ADD_PAYEE_RESPONSE == addPayeeGenericError.errorType
                        || ErrorType.ADD_PAYEE_INPUT == addPayeeGenericError.errorType ) {
                    Throwable throwable = addPayeeGenericError.cause;
                    if( throwable != null ) {
                        throwable.getMessage();
                        Utils.logIfEnabled();
                        // For a Volley NoConnectionError the nested cause is also logged before
                        // the generic message is shown.
                        if( throwable instanceof NoConnectionError ) {
                            final Throwable nestedError = throwable.getCause();
                            if( nestedError != null ) {
                                nestedError.getMessage();
                                Utils.logIfEnabled();
                            }
                        }
                    }
                    String errorMessage_ = Utils.getStringResource(R.string.generic_error_message);
                    showErrorWithCode(R.string.addPayee_generic_error_title
                            , R.string.p2p_error_button
                            , errorMessage_);
                }
                break;
            case 7:
                // This event type is only logged.
                billPayEventType.toString();
                Utils.logIfEnabled();
                break;
            default:
                break;
        }
    }

    // Method invoked to update the submit button if all the requried field are
    // entered and there is no errors in the input data.
    public final void updateSubmitButton() {
        // The button is disabled first, so an unknown factor leaves it disabled.
        addPayeeButton.setEnabled(false);

        final boolean isNicknameEntered = !TextUtils.isEmpty(nicknameEdit.getText());
        final boolean isAccountNumberEntered = !TextUtils.isEmpty(accountNumberEdit.getText());
        final boolean isConfirmAccountNumberEntered = !TextUtils.isEmpty(confirmAccountEdit.getText());

        // Watchers record validation results only as error text visibility, and this reads them
        // back. In factor 3 the zip watcher writes billingZipCodeErrorText, which is not among
        // these.
        final boolean isAccountError = (accountErrorText.getVisibility() == View.VISIBLE);
        final boolean isConfirmAccountError = (confirmAccountErrorText.getVisibility() == View.VISIBLE);
        final boolean isBillSearchError = (zipCodeErrorText.getVisibility() == View.VISIBLE);
        final boolean isAddressError = (address1ErrorText.getVisibility() == View.VISIBLE);
        final boolean isCityError = (cityErrorText.getVisibility() == View.VISIBLE);
        final boolean isStateError = (stateErrorText.getVisibility() == View.VISIBLE);
        final boolean isPhoneError = (phoneErrorText.getVisibility() == View.VISIBLE);
        final boolean hasErrors = isAccountError || isConfirmAccountError
                || isBillSearchError || isAddressError || isCityError
                || isStateError || isPhoneError;


        // Factor 2 needs nickname, account and confirmation, and no visible error.
        if (mFactor == 2) {
            addPayeeButton.setEnabled(!hasErrors
                    && isNicknameEntered
                    && isAccountNumberEntered
                    && isConfirmAccountNumberEntered);
        } else if (mFactor == 3) {
            // Also rebinds zipCodeEdit to the billing zip view before checking it is non-empty.
            final boolean isBillingZIPEntered = !TextUtils.isEmpty((zipCodeEdit = (EditText) findViewByIdSafe(R.id.billingzipcode)).getText());
            addPayeeButton.setEnabled(!hasErrors
                    && isNicknameEntered
                    && isAccountNumberEntered
                    && isConfirmAccountNumberEntered
                    && isBillingZIPEntered);
        } else if (mFactor == 6) {
            // Factor 6 rebinds zipCodeEdit to the payee zip view. Nickname and account are not
            // required here, but a visible account mismatch error still blocks.
            zipCodeEdit = (EditText) findViewByIdSafe(R.id.payee_zipcode);
            final boolean isAddress1Entered = !TextUtils.isEmpty(address1Edit.getText());
            final boolean isCityEntered = !TextUtils.isEmpty(cityEdit.getText());
            final boolean isStateEntered = !TextUtils.isEmpty(stateEdit.getText());
            final boolean isPhoneEntered = !TextUtils.isEmpty(phoneEdit.getText());
            final boolean isZIPEntered = !TextUtils.isEmpty(zipCodeEdit.getText());
            // The phone must be non-empty only when configured as required; a visible phone error
            // blocks in both cases.
            if (isPhoneRequired) {
                addPayeeButton.setEnabled(!hasErrors
                        && isAddress1Entered
                        && isCityEntered
                        && isStateEntered
                        && isPhoneEntered
                        && isZIPEntered);
            } else {
                addPayeeButton.setEnabled(!hasErrors
                        && isAddress1Entered
                        && isCityEntered
                        && isStateEntered
                        && isZIPEntered);
            }
        }
    }

     /*
     * Method to prepare the factor 3 specific data object to be sent as part of
     * addpayee operation.
     *
     * @return Factor3PayeeTag Factor 3 object cotaining the payee details entered by user.
     */
    public final Factor3PayeeTag buildFactor3PayeeTag() {
        //this is a factor 3 search
        final String billPayName = payeeName;
        // The nickname may still hold the payee name prefilled by setupLayoutForFactor.
        final String nickName = nicknameEdit.getText().toString();
        final String accountNumber_ = accountNumberEdit.getText().toString();
        // Reads whatever zipCodeEdit points at, so factor 3 setup must have bound it to the
        // billing zip view.
        final String zipCode = zipCodeEdit.getText().toString();
        final Factor3AddressTag factor3AddressTag = new Factor3AddressTag(zipCode);
        // Domain and value come from the intent and are null on the typed-name path.
        final MerchantIdTag merchantIdTag = new MerchantIdTag(merchantIdDomain, merchantIdValue);
        return new Factor3PayeeTag(billPayName,
                nickName,
                accountNumber_,
                factor3AddressTag,
                merchantIdTag);
    }

    /*
     * Method to prepare the factor 6 specific data object to be sent as part of
     * addpayee operation.
     *
     * @return Factor6PayeeTag Factor 6 object cotaining the payee details entered by user.
     */
    public final Factor6PayeeTag buildFactor6PayeeTag() {
        // Use the payee zip code field.
        zipCodeEdit = (EditText) findViewByIdSafe(R.id.payee_zipcode);

        // The payee zip field is rebound just above because zipCodeEdit may still point at the
        // billing zip view.
        final String billPayName = payeeName;
        final String nickName = nicknameEdit.getText().toString();
        String accountNumber;
        // An empty account number is sent as a single space rather than an empty string.
        if (!TextUtils.isEmpty(accountNumberEdit.getText())) {
            accountNumber = accountNumberEdit.getText().toString();
        } else {
            accountNumber = " ";
        }
        final String address1 = address1Edit.getText().toString();
        final String address2 = address2Edit.getText().toString();
        // Both address lines are joined with one space, so "12 Main St" and an empty second line
        // give "12 Main St " with a trailing space.
        final String line = address1 + " " + address2;
        final String city = cityEdit.getText().toString();
        // toUpperCase() uses the default locale, so "ca" is sent as "CA".
        final String state = stateEdit.getText().toString().toUpperCase();
        final String country = "US";
        // Remove the dash(-) from the 9 digit zip code.
        String zipcode = zipCodeEdit.getText().toString().replaceAll("[^a-zA-Z0-9]", "");
        // The zip has every non-alphanumeric character removed before it goes into the address
        // tag, so "12345-6789" is sent as "123456789". The country is always "US".
        final Factor6AddressTag factor6AddressTag = new Factor6AddressTag(line, city, state, country, zipcode);
        Factor6PayeeTag factor6PayeeTag;
        // The phone is optional here; with an empty field the tag is built without a phone number.
        if (!TextUtils.isEmpty(phoneEdit.getText())) {
            final String phoneString = phoneEdit.getText().toString();
            // "(555) 123-4567" is stripped to "5551234567" and then reformatted by
            // PhoneNumberUtils.formatNumber before being tagged as a work number.
            final String phoneNumber = PhoneNumberUtils.formatNumber(phoneString.replaceAll("[^a-zA-Z0-9]", ""));
            final PhoneNumberTag factor6PhoneNumberTag = new PhoneNumberTag(PhoneNumberType.WORK, phoneNumber);
            factor6PayeeTag = new Factor6PayeeTag(billPayName,
                    nickName,
                    accountNumber,
                    factor6AddressTag,
                    factor6PhoneNumberTag);
        } else {
            factor6PayeeTag = new Factor6PayeeTag(billPayName,
                    nickName,
                    accountNumber,
                    factor6AddressTag);
        }
        return factor6PayeeTag;
    }

    /**
     * Method to prepare the GUI based on the factor type selected.
     */
    public final void setupLayoutForFactor() {
        // Every factor-specific view is hidden first, so the branch below only has to show what
        // its factor needs.
        findViewByIdSafe(R.id.billingaddresswithnickname).setVisibility(View.GONE);
        findViewByIdSafe(R.id.billingaddressTxt).setVisibility(View.GONE);
        findViewByIdSafe(R.id.billingaddressavailable).setVisibility(View.GONE);
        findViewByIdSafe(R.id.billingzipcoderequired).setVisibility(View.GONE);
        findViewByIdSafe(R.id.payee_zipcode).setVisibility(View.GONE);
        address1Edit.setVisibility(View.GONE);
        address2Edit.setVisibility(View.GONE);
        cityEdit.setVisibility(View.GONE);
        stateEdit.setVisibility(View.GONE);
        phoneEdit.setVisibility(View.GONE);
        zipCodeEdit.setVisibility(View.GONE);

        // Set the Text of the title.
        TextView addPayeeHeader = (TextView) findViewByIdSafe(R.id.add_payee_header);
        // The header and its accessibility text both show the payee name.
        addPayeeHeader.setText(payeeName);
        addPayeeHeader.setContentDescription(payeeName);

        // The nickname is prefilled only when empty, so text the user typed survives a factor
        // switch or restore.
        if (TextUtils.isEmpty(nicknameEdit.getText())) {
            nicknameEdit.setText(payeeName);
            nicknameEdit.setContentDescription(payeeName);
        }

        // Let's setup the layout on the factor type...
        if (mFactor == 2) {
            // Factor 2 shows only the billing address notice, and Done on the confirm field ends
            // input there.
            findViewByIdSafe(R.id.billingaddressTxt).setVisibility(View.VISIBLE);
            findViewByIdSafe(R.id.billingaddressavailable).setVisibility(View.VISIBLE);
            confirmAccountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (mFactor == 3) {
            // Factor 3 shows the billing zip view and makes zipCodeEdit point at it before the
            // watcher is attached below.
            findViewByIdSafe(R.id.billingaddressTxt).setVisibility(View.VISIBLE);
            findViewByIdSafe(R.id.billingzipcoderequired).setVisibility(View.VISIBLE);
            findViewByIdSafe(R.id.billingzipcode).setVisibility(View.VISIBLE);
            zipCodeEdit = (EditText) findViewByIdSafe(R.id.billingzipcode);
            zipCodeEdit.setVisibility(View.VISIBLE);
            zipCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (mFactor == 6) {
            // Factor 6 shows the full address and phone fields and points zipCodeEdit at the payee
            // zip view.
            findViewByIdSafe(R.id.billingaddresswithnickname).setVisibility(View.VISIBLE);
            zipCodeEdit = (EditText) findViewByIdSafe(R.id.payee_zipcode);
            address1Edit.setVisibility(View.VISIBLE);
            address2Edit.setVisibility(View.VISIBLE);
            cityEdit.setVisibility(View.VISIBLE);
            stateEdit.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            zipCodeEdit = (EditText) findViewByIdSafe(R.id.payee_zipcode);
            zipCodeEdit.setVisibility(View.VISIBLE);

            // In factor 6 the account number label is marked optional, matching
            // updateSubmitButton, which does not require it.
            final TextView youAccountNumberOptionalText = (TextView) findViewByIdSafe(R.id.youraccountTxt);
            final String optionalText = Utils.getStringResource(R.string.addPayee_youraccount) + " " + Utils.getStringResource(R.string.addPayee_optional_text);
            youAccountNumberOptionalText.setText(optionalText);
            youAccountNumberOptionalText.setContentDescription(optionalText);
            // The address heading is formatted with the payee name.
            final String billingAddressWithNickNameTxt = String.format(Utils.getStringResource(R.string.addPayee_billingaddress_withnickname), payeeName);
            final TextView billingAddressWithNickNameText = (TextView) findViewByIdSafe(R.id.billingaddresswithnickname);
            billingAddressWithNickNameText.setText(billingAddressWithNickNameTxt);
            billingAddressWithNickNameText.setContentDescription(billingAddressWithNickNameTxt);

            // When the phone is not required, its hint says it is optional.
            if (!isPhoneRequired) {
                String phoneOptionalTxt = Utils.getStringResource(R.string.addPayee_phone_helptext) + " " + Utils.getStringResource(R.string.addPayee_optional_text);
                phoneEdit.setHint(phoneOptionalTxt);
            }
        }
        // Watchers are attached after zipCodeEdit is rebound, so the zip watcher lands on the
        // field this factor uses.
        accountNumberEdit.addTextChangedListener(accountNumberWatcher);
        confirmAccountEdit.addTextChangedListener(confirmAccountWatcher);
        address1Edit.addTextChangedListener(address1Watcher);
        cityEdit.addTextChangedListener(cityWatcher);
        stateEdit.addTextChangedListener(stateWatcher);
        zipCodeEdit.addTextChangedListener(zipCodeWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
    }

    /**
     * Clicker invoked on click of add payee button. Method invokes the service to perform
     * add payee operation with user entered inputs.
     *
     * @param v View object on which the click action was performed.
     */
    @Override
    public void onClick(View v) {
        // The host is notified before the request is built.
        sendResultToHost(102);
        try {
            // The endpoint URL and authenticated headers are built from the add payee URL
            // resource.
            final String updateUrl = Utils.getStringResource(R.string.add_new_payee_url);
            final String finalUrl = RequestHeaders.buildUrl(updateUrl);
            final HashMap<String, String> headers = RequestHeaders.getAuthenticatedHeaders(1, updateUrl);

            final ServiceEndpoint endpoint = new ServiceEndpoint(finalUrl);
            // The request gets the same bus this fragment registers on in onStart.
            addPayeeTask = new AddPayeeRequest(getActivity(), eventBus, headers);
            addPayeeTask.payeeData = new com.di.mobilesdk.bp.addpayee.dataobjs.Endpoint(endpoint.url);
            // Only factors 2, 3 and 6 submit anything; any other factor value sends nothing.
            if (mFactor == 2) {
                //this is a factor 2 search
                final String billPayName = payeeName;
                final String nickName = nicknameEdit.getText().toString();
                final String accountNumber = accountNumberEdit.getText().toString();
                final MerchantIdTag merchantIdTag = new MerchantIdTag(merchantIdDomain, merchantIdValue);
                final Factor2PayeeTag factor2PayeeTag = new Factor2PayeeTag(billPayName, nickName, accountNumber, merchantIdTag);
                // Each submit runs on AsyncTask's thread pool executor, so repeated taps can run
                // several submissions at once.
                addPayeeTask.new SubmitPayeeTask(factor2PayeeTag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (mFactor == 3) {
                Factor3PayeeTag factor3PayeeTag = buildFactor3PayeeTag();
                addPayeeTask.new SubmitPayeeTask(factor3PayeeTag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (mFactor == 6) {
                Factor6PayeeTag factor6PayeeTag = buildFactor6PayeeTag();
                addPayeeTask.new SubmitPayeeTask(factor6PayeeTag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Throwable e) {
            // Any failure while building or starting the request is only logged; no error is
            // shown.
            e.getMessage();
            Utils.logIfEnabled();
        }
        // The analytics event is tracked even when the submit failed in the catch above.
        AnalyticsTracker.trackEvent(IfsAppEvent.ADD_PAYEE);
    }

    /**
     * Account entry related error handling.
     */
    public final TextWatcher accountNumberWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Compares against the confirm field on every edit, so either field can raise or clear
            // the mismatch.
            final String confirmTxt = confirmAccountEdit.getText().toString();
            // An empty account number is an error only in factors 2 and 3; in factor 6 it is
            // optional.
            if (TextUtils.isEmpty(s.toString()) && (mFactor == 2 || mFactor == 3)) {
                accountErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_emtpy_accountnumber);
                accountErrorText.setText(message);
                accountErrorText.setContentDescription(message);
            } else if (!TextUtils.isEmpty(confirmTxt) && !confirmTxt.equalsIgnoreCase(s.toString())) {
                accountErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_accountnumber_nomatch);
                accountErrorText.setText(message);
                accountErrorText.setContentDescription(message);
            } else {
                // When valid, both error texts are hidden, so fixing either field clears the
                // other's mismatch message.
                accountErrorText.setVisibility(View.GONE);
                confirmAccountErrorText.setVisibility(View.GONE);
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Confirm account entry related error handling.
     */
    public final TextWatcher confirmAccountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            final String accountTxt = accountNumberEdit.getText().toString();
            // The mirror check on the confirm field: it is flagged only when the account field has
            // text that differs, ignoring case.
            if (!accountTxt.isEmpty() && !accountTxt.equalsIgnoreCase(s.toString())) {
                confirmAccountErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_accountnumber_nomatch);
                confirmAccountErrorText.setText(message);
                confirmAccountErrorText.setContentDescription(message);
            } else {
                confirmAccountErrorText.setVisibility(View.GONE);
                accountErrorText.setVisibility(View.GONE);
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Address entry related error handling.
     */
    public final TextWatcher address1Watcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Address errors are shown or cleared only in factor 6; in other factors the error
            // text is left as it is.
            if (TextUtils.isEmpty(address1Edit.getText()) && mFactor == 6) {
                address1ErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_empty_address);
                address1ErrorText.setText(message);
                address1ErrorText.setContentDescription(message);
            } else if (mFactor == 6) {
                address1ErrorText.setVisibility(View.GONE);
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * City field related error handling.
     */
    public final TextWatcher cityWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the address: an empty city is an error only in factor 6.
            if (TextUtils.isEmpty(s.toString()) && mFactor == 6) {
                cityErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_empty_city);
                cityErrorText.setText(message);
                cityErrorText.setContentDescription(message);
            } else if (mFactor == 6) {
                cityErrorText.setVisibility(View.GONE);
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * State entry related error handling.
     */
    public final TextWatcher stateWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The name is looked up on every change, but only a two-letter entry is judged valid
            // or invalid.
            String fullStateName = BillPayUtils.getStateName(s.toString());
            // At exactly two characters, a code whose lookup is empty or equals "Invalid State"
            // shows the error; otherwise the full name appears. This runs in any factor.
            if (s.length() == 2) {
                if (TextUtils.isEmpty(fullStateName) || fullStateName.equals("Invalid State")) {
                    stateErrorText.setVisibility(View.VISIBLE);
                    final String message = Utils.getStringResource(R.string.addPayee_empty_state);
                    stateErrorText.setText(message);
                    stateErrorText.setContentDescription(message);
                } else {
                    stateFullNameText.setVisibility(View.VISIBLE);
                    stateFullNameText.setText(fullStateName);
                    stateFullNameText.setContentDescription(fullStateName);
                    stateErrorText.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(s.toString()) && mFactor == 6) {
                stateErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_empty_state);
                stateErrorText.setText(message);
                stateErrorText.setContentDescription(message);
            } else if (mFactor == 6) {
                // For one or three-plus characters in factor 6, only the full name is hidden; an
                // error text already shown stays.
                stateFullNameText.setVisibility(View.GONE);
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Zip code related error handling.
     */
    public final TextWatcher zipCodeWatcher = new TextWatcher() {
        // State carried from beforeTextChanged to afterTextChanged for one edit, plus a flag that
        // stops the watcher's own edits from re-entering it.
        private boolean isUpdating;
        private boolean isHyphenDeletion;
        private int hyphenIndex;
        private boolean isCursorAfterHyphen;

        @Override
        public void afterTextChanged(Editable s) {
            //insert "-" after the 5th digit
            if (isUpdating) {
                // The watcher's own delete and insert below fire this watcher again, and this
                // early return ignores those nested calls.
                return; //avoid infinite loops
            }
            isUpdating = true;

            // When the user deletes the hyphen, the adjacent digit is removed too. In "12345-6789"
            // a backspace with the cursor after the hyphen leaves "123456789", and deleting index
            // 4 gives "12346789". A forward delete at the hyphen removes index 5 instead, giving
            // "12345789".
            if (isHyphenDeletion && hyphenIndex > 0) {
                if (isCursorAfterHyphen) {
                    //delete the digit before the hyphen
                    if ((hyphenIndex - 1) < s.length()) {
                        s.delete(hyphenIndex - 1, hyphenIndex);
                    }
                } else {
                    //delete the hyphen
                    if (hyphenIndex < s.length()) {
                        s.delete(hyphenIndex, hyphenIndex + 1);
                    }
                }
            }

            // At six characters with no hyphen one is inserted after the fifth, so typing "123456"
            // becomes "12345-6".
            if (s.length() == 6) {
                int hyphenPos = s.toString().indexOf("-", 0);
                if (hyphenPos == -1) {
                    s.insert(5, "-");
                }
            }

            isUpdating = false;

            // Factor 3 reports into the billing zip error text; other factors use the payee zip
            // error text.
            final TextView myZipCodeErrorText = (mFactor == 3) ? billingZipCodeErrorText : zipCodeErrorText;

            if(!TextUtils.isEmpty(s.toString())) {
                // Accepts five digits or five plus hyphen and four: "12345" and "12345-6789" pass,
                // while "12345-6" shows the error until complete.
                if (s.toString().matches("\\d{5}(-\\d{4})?")) {
                    myZipCodeErrorText.setVisibility(View.GONE);
                } else {
                    myZipCodeErrorText.setVisibility(View.VISIBLE);
                    final String message = Utils.getStringResource(R.string.addPayee_empty_zipcode);
                    myZipCodeErrorText.setText(message);
                    myZipCodeErrorText.setContentDescription(message);
                }
            } else if (mFactor == 6 || mFactor == 3) {
                // An empty zip is an error in factors 3 and 6; in factor 2 an empty zip changes
                // nothing.
                myZipCodeErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_empty_zipcode);
                myZipCodeErrorText.setText(message);
                myZipCodeErrorText.setContentDescription(message);
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (isUpdating) {return;}
            // Detects a single-character deletion of a hyphen with no selection and records where
            // it was. Whether the cursor sat just after it marks a backspace, as opposed to a
            // forward delete.
            final int curStart = Selection.getSelectionStart(s);
            final int curEnd = Selection.getSelectionEnd(s);
            final int length = s.length();
            if (length > 1 && count == 1 && after == 0 &&
                    s.charAt(start) == '-' &&
                    curStart == curEnd) {
                isHyphenDeletion = true;
                hyphenIndex = start;
                // Example: in "12345-6789" with the cursor at 6, a backspace gives start 5, so
                // this is true.
                isCursorAfterHyphen = (curStart == start+1);
            } else {
                isHyphenDeletion = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Phone field related error handling.
     */
    public final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // A lone "1" typed first is cleared. Setting the text fires this watcher again with an
            // empty string, and the rules below then run for that.
            if (s.toString().equalsIgnoreCase("1") && s.length() == 1) {
                phoneEdit.setText("");
                phoneEdit.setContentDescription("");
            }
            // Checks apply only in factor 6. An empty phone is an error only when required, and
            // any non-empty text must match the pattern below.
            if (isPhoneRequired && TextUtils.isEmpty(s.toString()) && mFactor == 6) {
                phoneErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_empty_phone);
                phoneErrorText.setText(message);
                phoneErrorText.setContentDescription(message);
            } else if (!s.toString().matches("[(]?\\d{3}[)]?\\s?-?\\s?\\d{3}\\s?-?\\s?\\d{4}") && !TextUtils.isEmpty(s.toString()) && mFactor == 6) {
                // The pattern accepts "5551234567", "555-123-4567" and "(555) 123-4567", but not
                // "555 1234".
                phoneErrorText.setVisibility(View.VISIBLE);
                final String message = Utils.getStringResource(R.string.addPayee_empty_phone);
                phoneErrorText.setText(message);
                phoneErrorText.setContentDescription(message);
            } else if (mFactor == 6) {
                // An empty optional phone or a matching number clears the error in factor 6.
                phoneErrorText.setVisibility(View.GONE);
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Method called by Android to start the fragment.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // From here results from AddPayeeRequest reach merchantSearchResponse. No thread mode is
        // given, so EventBus delivers on the posting thread.
        eventBus.register(this);
    }

    /**
     * Method called by Android to stop the fragment.
     */
    @Override
    public final void onStop() {
        super.onStop();
        // After unregistering, results posted while the fragment is stopped are not delivered to
        // it.
        eventBus.unregister(this);
    }
}
