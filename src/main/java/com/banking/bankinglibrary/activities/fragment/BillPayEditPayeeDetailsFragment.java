/*
 * Lets the user edit a bill-pay payee and send the change to the server. onActivityCreated loads
 * the payee from saved state or the launching intent and wraps it in a PayeeOption whose values
 * fill the form. MANAGED payees get account-number fields only, and UNMANAGED payees get the full
 * name, address and phone form. Text watchers and focus listeners share the form fields: each edit
 * re-runs hasUnsavedChanges to enable the submit button, and each loss of focus runs validateField
 * for that field. On submit the valid inputs are written into payee and sent as an update request;
 * onMessage returns the updated payee to the calling activity, and handleNetworkError shows an
 * error dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import app.banking.BillPayUtils;
import app.banking.HideViewOnAnimationEnd;
import app.banking.ViewFadeIn;
import app.accounts.details.PayeeOption;
import app.session.SessionManager;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.StringFilterAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BillPayEditPayeeDetailsFragment extends BankingFragment {
    /**
     * Form inputs, looked up in onActivityCreated only when a payee is present; the listeners that
     * read them are attached in that same step, so they never run while these are null.
     */
    public TextInputEditText accountNumberField;
    public TextInputEditText confirmAccountNumberField;
    public TextInputEditText nameField;
    public TextInputEditText nicknameField;
    public TextInputEditText address1Field;
    public TextInputEditText address2Field;
    public TextInputEditText cityField;
    public AutoCompleteTextView stateField;
    public TextInputEditText zipField;
    public TextInputEditText phoneField;

    /**
     * Wrappers that carry each field's hint and error text; validateField turns their error state
     * on and off, and onActivityCreated sets their visibility by payee type.
     */
    public TextInputLayout accountNumberLayout;
    public TextInputLayout confirmAccountNumberLayout;
    public LinearLayout managedAddressLayout;
    public TextInputLayout nameLayout;
    public TextInputLayout address1Layout;
    public TextInputLayout address2Layout;
    public TextInputLayout cityLayout;
    public TextInputLayout stateLayout;
    public TextInputLayout zipLayout;
    public TextInputLayout phoneLayout;
    public TextView payeeHeaderText;
    public FloatingActionButton submitButton;

    /**
     * Payee being edited: restored under "selected_payee" or read from the "editing_payee" intent
     * extra, written with the form values on submit, and replaced by the server's copy on success.
     */
    public Payee payee;
    /**
     * Built from payee once in onActivityCreated; its getters fill the form and are the baseline
     * that hasUnsavedChanges and hasAccountNumberChanged compare the inputs against.
     */
    public PayeeOption payeeModel;

    /**
     * Validates, copies inputs into payee and sends the update. The checks are joined with &&, so
     * they stop at the first failing field and only that field shows its error; for example, an
     * empty city leaves state, zip and phone unchecked until the next tap.
     */
    public final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean allFieldsAreValid = true;
            // MANAGED payees only edit account number and nickname, so only the two account checks
            // run; a type outside both cases leaves allFieldsAreValid true.
            switch (payeeModel.getPayeeType()) {
                case MANAGED:
                    allFieldsAreValid = validateField(R.id.edit_payee_account_number_editText) &&
                            validateField(R.id.edit_payee_confirm_account_number_editText);
                    break;
                case UNMANAGED:
                    allFieldsAreValid = validateField(R.id.edit_payee_account_number_editText) &&
                            validateField(R.id.edit_payee_confirm_account_number_editText) &&
                            validateField(R.id.edit_payee_name_editText) &&
                            validateField(R.id.edit_payee_address1_editText) &&
                            validateField(R.id.edit_payee_address_city_editText) &&
                            validateField(R.id.edit_payee_address_state_textView) &&
                            validateField(R.id.edit_payee_address_zip_editText) &&
                            validateField(R.id.edit_payee_address_phone_editText);
                    break;
            }

            if (allFieldsAreValid) {
                // Account number and nickname are saved for every payee type; the nickname has no
                // validation rule and may be empty.
                final String accountNumber = accountNumberField.getText().toString();
                final String nickName = nicknameField.getText().toString();

                payee.setAccountNumber(accountNumber);
                payee.setPayeeNickName(nickName);

                if (payeeModel.getPayeeType().equals(Payee.PayeeType.UNMANAGED)) {
                    final String name = nameField.getText().toString();
                    final String address1 = address1Field.getText().toString();
                    final String address2 = address2Field.getText().toString();
                    final String city = cityField.getText().toString();
                    final String state = stateField.getText().toString();
                    final String zip = zipField.getText().toString();
                    final String phone = phoneField.getText().toString();

                    payee.setPayeeName(name);
                    payee.getAddress().setAddress1(address1);
                    payee.getAddress().setAddress2(address2);
                    payee.getAddress().setCity(city);
                    // The state field shows a full state name, so the name is mapped back to its
                    // code before saving.
                    payee.getAddress().setState(BillPayUtils.findStateCodeByName(state));
                    // Stored without the dash that the zip watcher inserts, so "12345-6789"
                    // becomes "123456789"; the phone loses its formatting separators the same way.
                    payee.getAddress().setPostalCode(zip.replaceAll("-", ""));
                    payee.setPayeePhoneNumber(PhoneNumberUtils.stripSeparators(phone));
                }

                // send request to update payee with latest value
                sendRequestWithLoading(new BillPayPayeeUpdateInfoObj(payee));
            }
        }
    };

    /**
     * One shared instance serves the state field, which can't take focus, so a click is the only
     * way to open its list.
     */
    public final BillPayEditPayeeDetailsFragment$DropDownClickListener dropDownClickListener = new BillPayEditPayeeDetailsFragment$DropDownClickListener();

    /**
     * Loads the payee, looks up and wires every view, and fills the form. The saved-state key
     * matches onSaveInstanceState, and the intent key matches the one onMessage puts in its
     * result.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            payee = (Payee) savedInstanceState.getSerializable("selected_payee");
        } else {
            Intent intent = getActivityIntent();
            if (intent.hasExtra("editing_payee")) {
                payee = (Payee) intent.getSerializableExtra("editing_payee");
            }
        }

        // Every view lookup and listener is wired only when a payee exists. Without one,
        // submitButton stays null and the setEnabled call at the end of this method is skipped.
        if (payee != null) {
            // capture model
            payeeModel = new PayeeOption(payee);

            // Every lookup, and the submit button, comes before any setText, because setText fires
            // the watchers, which read every field and call submitButton.setEnabled; an earlier
            // setText would hit null references.
            payeeHeaderText = (TextView)view.findViewById(R.id.bill_pay_payee_header_text);
            accountNumberLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_account_number_layout);
            confirmAccountNumberLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_confirm_account_number_layout);
            final TextInputLayout nicknameLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_nickname_layout);
            managedAddressLayout = (LinearLayout)view.findViewById(R.id.bill_pay_managed_payee_address_layout);
            nameLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_name_layout);
            address1Layout = (TextInputLayout)view.findViewById(R.id.edit_payee_address1_layout);
            address2Layout = (TextInputLayout)view.findViewById(R.id.edit_payee_address2_layout);
            cityLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_address_city_layout);
            stateLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_address_state_layout);
            zipLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_address_zip_layout);
            phoneLayout = (TextInputLayout)view.findViewById(R.id.edit_payee_address_phone_layout);

            accountNumberField = (TextInputEditText)view.findViewById(R.id.edit_payee_account_number_editText);
            confirmAccountNumberField = (TextInputEditText)view.findViewById(R.id.edit_payee_confirm_account_number_editText);
            nicknameField = (TextInputEditText)view.findViewById(R.id.edit_payee_nickname_editText);
            nameField = (TextInputEditText)view.findViewById(R.id.edit_payee_name_editText);
            address1Field = (TextInputEditText)view.findViewById(R.id.edit_payee_address1_editText);
            address2Field = (TextInputEditText)view.findViewById(R.id.edit_payee_address2_editText);
            cityField = (TextInputEditText)view.findViewById(R.id.edit_payee_address_city_editText);
            stateField = (AutoCompleteTextView)view.findViewById(R.id.edit_payee_address_state_textView);
            zipField = (TextInputEditText)view.findViewById(R.id.edit_payee_address_zip_editText);
            phoneField = (TextInputEditText)view.findViewById(R.id.edit_payee_address_phone_editText);

            submitButton = (FloatingActionButton)view.findViewById(R.id.edit_payee_fab_btn);
            submitButton.setOnClickListener(submitClickListener);

            // Tints the button from the theme's primary color through a state list, so enabled and
            // disabled states can be drawn differently.
            ColorStateList stateList = ColorConfig.createButtonTextColors(ThemeColors.getPrimaryColor());
            submitButton.setBackgroundTintList(stateList);

            payeeHeaderText.setText(payeeModel.getName());
            accountNumberField.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_account_number_editText));
            accountNumberField.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_account_number_editText));
            // The watcher is already attached, so this setText fires it; the text equals the
            // original, so the confirm field stays hidden. setSelection then puts the cursor after
            // the last character.
            accountNumberField.setText(payeeModel.getPayeeAccountNumber());
            accountNumberField.setSelection(payeeModel.getPayeeAccountNumber().length());
            confirmAccountNumberField.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_confirm_account_number_editText));
            confirmAccountNumberField.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_confirm_account_number_editText));
            nicknameField.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_nickname_editText));

            nicknameField.setText(payeeModel.getNickName());
            // Chooses the form by payee type; a type outside both cases keeps the layout's default
            // visibility.
            switch (payeeModel.getPayeeType()) {
                case MANAGED:
                    // MANAGED payees show the address block from the layout instead of the
                    // editable address fields.
                    managedAddressLayout.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.GONE);
                    address1Layout.setVisibility(View.GONE);
                    address2Layout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    zipLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                    break;
                case UNMANAGED:
                    managedAddressLayout.setVisibility(View.GONE);
                    // Account number is required only for MANAGED payees (see validateField), so
                    // its hint is marked optional here.
                    final String optionalLabel = getString(R.string.edit_payee_account_number_label) + " " + getString(R.string.edit_payee_optional_label);
                    accountNumberLayout.setHint(optionalLabel);

                    nameLayout.setVisibility(View.VISIBLE);
                    nameField.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_name_editText));
                    nameField.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_name_editText));
                    // Falls back to an empty string when there is no name to edit;
                    // hasUnsavedChanges uses the same fallback, so an untouched empty name doesn't
                    // count as a change.
                    nameField.setText(payeeModel.payee != null && !TextUtils.isEmpty(payeeModel.payee.getPayeeNameForEditing()) ? payeeModel.payee.getPayeeNameForEditing() : "");

                    address1Layout.setVisibility(View.VISIBLE);
                    address1Field.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address1_editText));
                    address1Field.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address1_editText));
                    address1Field.setText(payeeModel.getAddress1());

                    address2Layout.setVisibility(View.VISIBLE);
                    address2Field.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address2_editText));
                    // Address 2 gets no focus listener because validateField accepts any value for
                    // it.
                    address2Field.setText(payeeModel.getAddress2());

                    cityLayout.setVisibility(View.VISIBLE);
                    cityField.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_city_editText));
                    cityField.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address_city_editText));
                    cityField.setText(payeeModel.getCity());

                    stateLayout.setVisibility(View.VISIBLE);
                    // The state field acts as a picker: it can't take focus or text selection, so
                    // it can't be typed into, and a click opens the drop-down through
                    // dropDownClickListener.
                    stateField.setClickable(true);
                    stateField.setFocusable(false);
                    stateField.setTextIsSelectable(false);
                    // The arrow drawable is cast to BitmapDrawable, so the resource must be a
                    // bitmap; it is scaled to a square of the configured size and tinted with the
                    // secondary text color before it is drawn at the end of the field.
                    Drawable originalDrawable = getResources().getDrawable(R.drawable.drop_down_arrow_icon);
                    Bitmap bitmap = ((BitmapDrawable) originalDrawable).getBitmap();
                    int arrowSize = getResources().getInteger(R.integer.drop_down_arrow_icon_dimension);
                    BitmapDrawable dropDownArrowIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, arrowSize, arrowSize, true));
                    dropDownArrowIcon.setTint(getResources().getColor(R.color.bill_pay_text_secondary_color));
                    stateField.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDownArrowIcon, null);
                    stateField.setOnClickListener(dropDownClickListener);

                    // The list holds the state names from the BillPayUtils state map values; the
                    // stored code is turned into a name for display and back into a code on
                    // submit.
                    StringFilterAdapter adapter = new StringFilterAdapter(this.getActivity(), R.layout.dropdown_item_layout, R.id.dropdown_text, new ArrayList<>(BillPayUtils.getStateMap().values()));
                    stateField.setAdapter(adapter);
                    stateField.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_state_textView));
                    String stateName = BillPayUtils.getStateName(payeeModel.getState());
                    stateField.setText(stateName);

                    zipLayout.setVisibility(View.VISIBLE);
                    // Only digits and the dash can be typed; the zip watcher adds the dash after
                    // five digits.
                    zipField.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                    zipField.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_zip_editText));
                    zipField.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address_zip_editText));
                    zipField.setText(payeeModel.getPostalCode());

                    phoneLayout.setVisibility(View.VISIBLE);
                    // Phone accepts digits and the separators a formatted number uses;
                    // PhoneNumberTextWatcher formats while typing and updates the submit button in
                    // place of FieldTextWatcher.
                    phoneField.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
                    phoneField.addTextChangedListener(new PhoneNumberTextWatcher());
                    phoneField.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address_phone_editText));
                    phoneField.setText(Utils.formatPhoneNumber(payeeModel.payee != null && !TextUtils.isEmpty(payeeModel.payee.getPhoneNumber()) ? payeeModel.payee.getPhoneNumber() : ""));

                    break;
            }

        } else {
            Utils.logIfEnabled();
        }

        // disable submit button by default
        if (submitButton != null) {
            // Runs after every setText above and overrides whatever the watchers set, so the
            // button starts disabled until the user edits a field.
            submitButton.setEnabled(false);
        }
        // Tracked whether or not a payee was found.
        AnalyticsTracker.trackState(IfsAppState.TRACK_EDIT_PAYEE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in view, which onActivityCreated searches for every field.
        view = inflater.inflate(R.layout.bill_pay_edit_payee_details_fragment, container, false);

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the payee under the key onActivityCreated restores from, including any values
        // submit has already written into it.
        outState.putSerializable("selected_payee", payee);
    }

    /**
     * msg.arg1 carries the status code and msg.arg2 the request id, which also selects the stored
     * error container. A session timeout requests dialog 2; otherwise an error dialog is shown,
     * and only for a failed payee update does acting on it finish the activity through
     * ErrorActionListener.
     */
    @Override
    public final void handleNetworkError(Message msg) {
        // Dialog state is cleared before any new dialog is requested or shown.
        clearDialogState();

        ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);
        BaseErrorStatusHandler errorHandler = (BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class);
        ErrorStatus errorStatus = errorHandler.handle(NetworkEventListener.Status.fromCode(msg.arg1), errorDataContainer);
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action) {
            requestDialog(2);
        } else {
            switch (msg.arg2) {
                case BaseRequestCreator.REQUEST_BILL_PAY_UPDATE_PAYEE:
                    ErrorDialogFragment.createWithStatus(errorStatus, new ErrorActionListener())
                            .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
                    break;
                default:
                    ErrorDialogFragment.createWithStatus(errorStatus, null)
                            .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
                    break;
            }
        }
    }

    @Override
    public final void onMessage(Message msg) {
        clearDialogState();

        switch (msg.arg1) {
            case 2002:
                switch (msg.arg2) {
                    case BaseRequestCreator.REQUEST_BILL_PAY_UPDATE_PAYEE:
                        // The updated payee is read from the bill pay data container, not from the
                        // local copy that submit filled in.
                        payee = BillPayUtils.getBillPayPayeeDataContainer().getPayee();
                        BillPayUtils.replacePayee(payee);
                        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EDIT_PAYEE_SUCCESS);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("editing_payee", payee);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        finishActivity();
                        break;
                }
                break;
            default:
                super.onMessage(msg);
                break;
        }

    }

    /**
     * Back and Home finish the activity without saving and return false; other keys go to the
     * superclass.
     */
    @Override
    public final boolean onKeyAction(int action, KeyEvent event) {
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            finishActivity();
        } else {
            ret = super.onKeyAction(action, event);
        }

        return ret;
    }

    /**
     * Attached only to the update-payee error dialog; any action the user picks finishes the
     * activity.
     */
    public final class ErrorActionListener implements ErrorDialogFragment.ActionListener {
        @Override
        public final void onActionSelected(ErrorStatus.Action action) {
            finishActivity();
        }
    }

    /**
     * Validates its field when focus leaves it, so errors show as the user moves on, not on each
     * keystroke.
     */
    public final class FieldFocusListener implements View.OnFocusChangeListener {
        public final int fieldId;

        public FieldFocusListener(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                validateField(fieldId);
            }
        }
    }

    /**
     * Runs after each edit of its field: account-number edits show or hide the confirm field, zip
     * edits get a dash, and every edit re-evaluates the submit button.
     */
    public final class FieldTextWatcher implements TextWatcher {
        public final int fieldId;

        public FieldTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (fieldId == R.id.edit_payee_account_number_editText) {
                // Changing the account number reveals the confirm field with a 700 ms fade-in;
                // typing back the original value clears the confirm field and fades it out.
                if (hasAccountNumberChanged() && confirmAccountNumberLayout.getVisibility() == View.GONE) {
                    confirmAccountNumberField.setFocusableInTouchMode(true);
                    ViewFadeIn.fadeInView(confirmAccountNumberLayout, 700, 10);
                } else if (!hasAccountNumberChanged() && confirmAccountNumberLayout.getVisibility() == View.VISIBLE) {
                    // The confirm text and its error are cleared before hiding, so a later reveal
                    // starts empty. Alpha is reset to 1 so the fade to 0 runs from full opacity,
                    // and HideViewOnAnimationEnd is the listener when the animation ends.
                    confirmAccountNumberField.setText("");
                    confirmAccountNumberLayout.setErrorEnabled(false);
                    confirmAccountNumberLayout.setAlpha(1.0f);
                    confirmAccountNumberLayout.setVisibility(View.VISIBLE);
                    confirmAccountNumberLayout.animate()
                            .alpha(0)
                            .setDuration(700)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .translationY(-10)
                            .setListener(new HideViewOnAnimationEnd(confirmAccountNumberLayout));
                }
            } else if (fieldId == R.id.edit_payee_address_zip_editText) {
                // Inserts the dash once more than five characters are present, so "123456" becomes
                // "12345-6". The insert fires this watcher again, but the text now contains a
                // dash, so it doesn't loop; text that already has a dash anywhere is left as is.
                if (!editable.toString().contains("-") && editable.length() > 5) {
                    editable.insert(5, "-");
                }
            }
            // Relies on submitButton being set before any watched setText runs.
            submitButton.setEnabled(hasUnsavedChanges());
        }
    }

    /**
     * Keeps the platform's phone formatting and adds a submit button update after each edit; the
     * first two overrides only pass through.
     */
    public final class PhoneNumberTextWatcher extends PhoneNumberFormattingTextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            submitButton.setEnabled(hasUnsavedChanges());
        }
    }

    /**
     * Exact, case-sensitive string comparison, so original "1234" and input "1234 " count as
     * changed.
     */
    public final boolean hasAccountNumberChanged() {
        final String accountNumber = accountNumberField.getText().toString();
        return !payeeModel.getPayeeAccountNumber().equals(accountNumber);
    }

    /**
     * A method to check the current user input vs the original payee data
     * @return true if the input differs from the original payee data
     */
    public final boolean hasUnsavedChanges() {
        final String accountNumber = accountNumberField.getText().toString();
        final String nickName = nicknameField.getText().toString();
        // The type check reads the string on payee, ignoring case; any type other than MANAGED or
        // UNMANAGED returns false.
        if (payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.MANAGED.toString())) {
            // For MANAGED, a change in either the account number or the nickname counts.
            return !(payeeModel.getPayeeAccountNumber().equals(accountNumber) && payeeModel.getNickName().equals(nickName));
        } else if (payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.UNMANAGED.toString())) {
            final String accountNumberInput = accountNumberField.getText().toString();
            final String nameInput = nameField.getText().toString();
            final String nicknameInput = nicknameField.getText().toString();
            final String address1Input = address1Field.getText().toString();
            final String address2Input = address2Field.getText().toString();
            final String cityInput = cityField.getText().toString();
            final String stateInput = stateField.getText().toString();
            // Zip and phone are normalized the same way submit stores them, so formatting alone,
            // like the inserted dash or phone separators, is not a change.
            final String zipInput = zipField.getText().toString().replaceAll("-", "");
            final String phoneInput = PhoneNumberUtils.stripSeparators(phoneField.getText().toString());

            // State compares codes: the shown name is mapped back through findStateCodeByName
            // before it is matched with the original code.
            return !(payeeModel.getPayeeAccountNumber().equals(accountNumberInput) &&
                    (payeeModel.payee != null && !TextUtils.isEmpty(payeeModel.payee.getPayeeNameForEditing()) ? payeeModel.payee.getPayeeNameForEditing() : "").equals(nameInput) &&
                    payeeModel.getNickName().equals(nicknameInput) &&
                    payeeModel.getAddress1().equals(address1Input) &&
                    payeeModel.getAddress2().equals(address2Input) &&
                    payeeModel.getCity().equals(cityInput) &&
                    payeeModel.getState().equals(BillPayUtils.findStateCodeByName(stateInput)) &&
                    payeeModel.getPostalCode().equals(zipInput) &&
                    (payeeModel.payee != null && !TextUtils.isEmpty(payeeModel.payee.getPhoneNumber()) ? payeeModel.payee.getPhoneNumber() : "").equals(phoneInput));
        }

        return false;
    }

    /**
     * Checks one field by id, sets or clears its layout's error, and returns false only when that
     * field fails; ids with no rule, such as nickname and address 2, return true.
     */
    public final boolean validateField(int fieldId) {
        boolean isValid = true;

        if (fieldId == R.id.edit_payee_account_number_editText) {
            // An empty account number is an error only for MANAGED payees; for UNMANAGED it is
            // optional, matching the hint.
            if (payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.MANAGED.toString()) &&
                    TextUtils.isEmpty(accountNumberField.getText().toString())) {
                isValid = false;
                accountNumberLayout.setErrorEnabled(true);
                accountNumberLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            } else {
                accountNumberLayout.setErrorEnabled(false);
            }
        } else if (fieldId == R.id.edit_payee_confirm_account_number_editText) {
            final String accountNumber1 = accountNumberField.getText().toString();
            final String accountNumber2 = confirmAccountNumberField.getText().toString();

            // Valid when the account number is unchanged, or when the confirm text equals it
            // ignoring case and isn't empty while the account is filled; for example, original
            // "111" and input "222" fail with confirm "" and pass with confirm "222".
            final boolean valid = !hasAccountNumberChanged() ||
                    (!(TextUtils.isEmpty(accountNumber2) && !TextUtils.isEmpty(accountNumber1)) &&
                            accountNumber1.equalsIgnoreCase(accountNumber2));

            if (valid) {
                confirmAccountNumberLayout.setErrorEnabled(false);
            } else if (hasUnsavedChanges()){
                isValid = false;
                if (confirmAccountNumberLayout.getVisibility() == View.GONE) {
                    ViewFadeIn.fadeInView(confirmAccountNumberLayout, 700, 10);
                }
                confirmAccountNumberLayout.setErrorEnabled(true);
                confirmAccountNumberLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_account_number_match));
            } else {
                confirmAccountNumberLayout.setErrorEnabled(false);
            }
        } else if (fieldId == R.id.edit_payee_name_editText) {
            if (TextUtils.isEmpty(nameField.getText().toString())) {
                isValid = false;
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            } else {
                nameLayout.setErrorEnabled(false);
            }
        } else if (fieldId == R.id.edit_payee_nickname_editText) {

        } else if (fieldId == R.id.edit_payee_address1_editText) {
            if (TextUtils.isEmpty(address1Field.getText().toString())) {
                isValid = false;
                address1Layout.setErrorEnabled(true);
                address1Layout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            } else {
                address1Layout.setErrorEnabled(false);
            }
        } else if (fieldId == R.id.edit_payee_address2_editText) {

        } else if (fieldId == R.id.edit_payee_address_city_editText) {
            if (TextUtils.isEmpty(cityField.getText().toString())) {
                isValid = false;
                cityLayout.setErrorEnabled(true);
                cityLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            } else {
                cityLayout.setErrorEnabled(false);
            }
        } else if (fieldId == R.id.edit_payee_address_state_textView) {
            if (TextUtils.isEmpty(stateField.getText().toString())) {
                    isValid = false;
                stateLayout.setErrorEnabled(true);
                stateLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            } else {
                stateLayout.setErrorEnabled(false);
            }
        } else if (fieldId == R.id.edit_payee_address_zip_editText) {
            if (TextUtils.isEmpty(zipField.getText().toString())) {
                isValid = false;
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_field_is_required));
            } else if (!Pattern.matches("^[0-9]{5}(?:[0-9]{4})?$", zipField.getText().toString().replaceAll("-", ""))) {
                isValid = false;
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_address_invalid_zip));
            } else {
                zipLayout.setErrorEnabled(false);
            }
        } else if (fieldId == R.id.edit_payee_address_phone_editText) {
            // An empty phone is accepted. Otherwise, with separators stripped, it must be 10
            // digits not starting with 0 or 1, or 11 digits starting with 1: "2125550100" and
            // "12125550100" pass, and "0125550100" and "1125550100" fail.
            if (!TextUtils.isEmpty(phoneField.getText().toString()) &&
                    !Pattern.matches("^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$", PhoneNumberUtils.stripSeparators(phoneField.getText().toString()))) {
                isValid = false;
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringResource(R.string.bill_pay_edit_payee_address_invalid_phone));
            } else {
                phoneLayout.setErrorEnabled(false);
            }
        }

        return isValid;
    }
}
