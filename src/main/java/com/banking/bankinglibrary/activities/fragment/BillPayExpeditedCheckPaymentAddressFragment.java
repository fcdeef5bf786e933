/*
 * Collects a mailing address and phone number for an expedited check and hands it back to the
 * calling activity. A single ExpeditedCheckPaymentAddress is the shared state. It is loaded from
 * saved state or the launching intent, and each input's watcher writes into it as the user types.
 * validateField checks that object rather than the views, and the done button returns it as a
 * result extra. onCreateView must run before onActivityCreated, because the latter looks up every
 * widget in the view it stores.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;

import androidx.fragment.app.FragmentActivity;

import app.banking.BillPayUtils;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BillPayExpeditedCheckPaymentAddressFragment extends BankingFragment {

    public static final int DEFAULT_CODE = 0;

    public TextInputLayout addressLine1Layout;
    public TextInputEditText addressLine1Input;
    public TextInputEditText addressLine2Input;
    public TextInputLayout cityLayout;
    public TextInputEditText cityInput;
    public TextInputLayout stateLayout;
    public AutoCompleteTextView stateInput;
    public TextInputLayout zipLayout;
    public TextInputEditText zipInput;
    public TextInputLayout phoneLayout;
    public TextInputEditText phoneInput;

    public ExpeditedCheckPaymentAddress address;
    public final View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The && chain stops at the first failing field, so only that field gets its error set
            // here; later fields keep whatever error state they already had.
            boolean isValid = validateField(R.id.overnight_check_address_line1)
                    && validateField(R.id.overnight_check_address_line2)
                    && validateField(R.id.overnight_check_address_city)
                    && validateField(R.id.overnight_check_address_state)
                    && validateField(R.id.overnight_check_address_zip)
                    && validateField(R.id.overnight_check_address_phone);

            if (isValid) {
                // The address is returned only after every field passes, under the same key used
                // to read it in, and then the host activity is closed.
                Intent responseIntent = new Intent();
                responseIntent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", address);
                getActivity().setResult(Activity.RESULT_OK, responseIntent);
                finishActivity();
            }
        }
    };
    public final DropDownClickListener dropDownListener = new DropDownClickListener();

    public BillPayExpeditedCheckPaymentAddressFragment() {
        address = new ExpeditedCheckPaymentAddress();
    }

    @Override
    public final boolean onKeyAction(int requestCode, KeyEvent keyEvent) {
        // Back closes the screen without setting a result here, so the typed address is not
        // returned.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }

        return super.onKeyAction(requestCode, keyEvent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh start takes the address from the launching intent, while a recreated fragment
        // takes the saved copy, which keeps edits made before a rotation; if neither carries the
        // key, the empty address from the constructor stays.
        if (savedInstanceState == null) {
            Intent intent = getActivityIntent();

            if (intent != null && intent.hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
                address = intent.getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
            }
        } else {
            if (savedInstanceState.containsKey("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
                address = savedInstanceState.getParcelable("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
            }
        }

        addressLine1Layout = view.findViewById(R.id.overnight_check_address_line1_layout);
        addressLine1Input = view.findViewById(R.id.overnight_check_address_line1);
        // Watchers are attached before the setText calls below, so prefilling also runs them and
        // writes the same value back into the address.
        addressLine1Input.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_line1));
        addressLine1Input.setOnFocusChangeListener(new FocusValidator(R.id.overnight_check_address_line1));

        // The first input is bound to recipientName and the second to addressLine1, matching the
        // branches in FieldTextWatcher.
        if (!TextUtils.isEmpty(address.recipientName)) {
            addressLine1Input.setText(address.recipientName);
        }

        TextInputLayout addressLine2Layout = view.findViewById(R.id.overnight_check_address_line2_layout);
        addressLine2Input = view.findViewById(R.id.overnight_check_address_line2);
        addressLine2Input.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_line2));
        addressLine2Input.setOnFocusChangeListener(new FocusValidator(R.id.overnight_check_address_line2));

        if (!TextUtils.isEmpty(address.addressLine1)) {
            addressLine2Input.setText(address.addressLine1);
        }

        cityLayout = view.findViewById(R.id.overnight_check_address_city_layout);
        cityInput = view.findViewById(R.id.overnight_check_address_city);
        cityInput.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_city));
        cityInput.setOnFocusChangeListener(new FocusValidator(R.id.overnight_check_address_city));

        if (!TextUtils.isEmpty(address.city)) {
            cityInput.setText(address.city);
        }

        stateLayout = view.findViewById(R.id.overnight_check_address_state_layout);
        stateInput = view.findViewById(R.id.overnight_check_address_state);
        // The state box is clickable but not focusable, so it cannot be typed into and gets no
        // FocusValidator; it is picked from the drop-down and checked only when done is pressed.
        stateInput.setClickable(true);
        stateInput.setFocusable(false);
        stateInput.setTextIsSelectable(false);
        // The arrow is rescaled to a square of the configured size and tinted before being placed
        // at the end of the field; the cast requires this drawable resource to be a bitmap.
        Bitmap arrowBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.drop_down_arrow_icon)).getBitmap();
        int arrowSize = getResources().getInteger(R.integer.drop_down_arrow_icon_dimension);
        Drawable arrow = new BitmapDrawable(
                getResources(),
                Bitmap.createScaledBitmap(
                        arrowBitmap,
                        arrowSize,
                        arrowSize,
                        true
                )
        );
        arrow.setTint(getResources().getColor(R.color.bill_pay_text_secondary_color));
        stateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        stateInput.setOnClickListener(dropDownListener);
        stateInput.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_state));

        // The list holds the values of the state map, and its filter changes nothing, so filtering
        // never alters what it shows.
        StateDropDownAdapter adapter = new StateDropDownAdapter(
                getActivity(),
                R.layout.dropdown_item_layout,
                R.id.dropdown_text,
                new ArrayList<>(BillPayUtils.getStateMap().values())
        );
        stateInput.setAdapter(adapter);

        if (!TextUtils.isEmpty(address.state)) {
            // Passing false sets the text without running the filter.
            stateInput.setText(address.state, false);
        }

        zipLayout = view.findViewById(R.id.overnight_check_address_zip_layout);
        zipInput = view.findViewById(R.id.overnight_check_address_zip);
        // Only digits and hyphens can be entered; hyphens are stripped before the value is stored.
        zipInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        zipInput.addTextChangedListener(new FieldTextWatcher(R.id.overnight_check_address_zip));
        zipInput.setOnFocusChangeListener(new FocusValidator(R.id.overnight_check_address_zip));

        if (!TextUtils.isEmpty(address.postalCode)) {
            zipInput.setText(address.postalCode);
        }

        phoneLayout = view.findViewById(R.id.overnight_check_address_phone_layout);
        phoneInput = view.findViewById(R.id.overnight_check_address_phone);
        // Parentheses, hyphens and spaces are allowed so the formatter's separators can appear;
        // PhoneTextWatcher strips them before storing.
        phoneInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        phoneInput.setOnFocusChangeListener(new FocusValidator(R.id.overnight_check_address_phone));

        if (!TextUtils.isEmpty(address.phoneNumber)) {
            phoneInput.setText(address.phoneNumber);
        }

        Button doneButton = view.findViewById(R.id.overnight_check_address_done_button);
        doneButton.setOnClickListener(doneListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root goes into the inherited view field, which every lookup in
        // onActivityCreated depends on.
        view = wrapInflater(inflater).inflate(R.layout.bill_pay_expedited_check_payment_address_fragment_layout, container, false);
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the address keeps typed values across recreation; onActivityCreated prefers this
        // copy over the intent.
        outState.putParcelable("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", address);
    }

    /**
     * Shows an error on the field's layout and returns false when the stored value fails,
     * otherwise clears the error and returns true. It reads the address object, so it depends on
     * the watchers having copied the text first; any id without a branch passes.
     */
    public final boolean validateField(int id) {

        if (id == R.id.overnight_check_address_line1) {
            if (TextUtils.isEmpty(address.recipientName)) {
                addressLine1Layout.setErrorEnabled(true);
                addressLine1Layout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            } else {
                addressLine1Layout.setErrorEnabled(false);
            }
        } else if (id == R.id.overnight_check_address_line2) {
            // The second address line is optional.
        } else if (id == R.id.overnight_check_address_city) {
            if (TextUtils.isEmpty(address.city)) {
                cityLayout.setErrorEnabled(true);
                cityLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            } else {
                cityLayout.setErrorEnabled(false);
            }
        } else if (id == R.id.overnight_check_address_state) {
            if (TextUtils.isEmpty(address.state)) {
                stateLayout.setErrorEnabled(true);
                stateLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            } else {
                stateLayout.setErrorEnabled(false);
            }
        } else if (id == R.id.overnight_check_address_zip) {
            if (TextUtils.isEmpty(address.postalCode)) {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            } else if (!Pattern.matches("^[0-9]{5}(?:[0-9]{4})?$", address.postalCode)) {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_invalid_zip));
                return false;
            } else {
                zipLayout.setErrorEnabled(false);
            }
        } else if (id == R.id.overnight_check_address_phone) {
            if (TextUtils.isEmpty(address.phoneNumber)) {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            } else if (!Pattern.matches("^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$", address.phoneNumber)) {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringResource(R.string.bill_pay_overnight_check_address_invalid_phone));
                return false;
            } else {
                phoneLayout.setErrorEnabled(false);
            }
        }

        return true;
    }

    public final class FocusValidator implements View.OnFocusChangeListener {

        public final int fieldId;

        public FocusValidator(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {

            // A field is checked only when focus leaves it, so errors appear as the user moves on
            // rather than on each keystroke.
            if (!hasFocus) {
                validateField(fieldId);
            }
        }
    }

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
        public final void afterTextChanged(Editable s) {

            // Each id copies the current text into its own address member; the phone field uses
            // PhoneTextWatcher instead, so its id has no branch here.
            if (fieldId == R.id.overnight_check_address_line1) {
                address.recipientName = s.toString();
            } else if (fieldId == R.id.overnight_check_address_line2) {
                address.addressLine1 = s.toString();
            } else if (fieldId == R.id.overnight_check_address_city) {
                address.city = s.toString();
            } else if (fieldId == R.id.overnight_check_address_state) {
                address.state = s.toString();
            } else if (fieldId == R.id.overnight_check_address_zip) {
                // Hyphens are removed so the stored value is plain digits for the ZIP pattern
                // check.
                address.postalCode = s.toString().replaceAll("-", "");
                // Insert the ZIP+4 separator once more than five characters are typed.
                if (!s.toString().contains("-")) {
                    if (s.length() > 5) {
                        // Inserting edits the Editable and runs this watcher again, and that
                        // nested pass sees the hyphen, so no second insert happens. Typing 123456
                        // stores 123456, shows 12345-6, and the nested pass stores 123456 again; a
                        // prefilled 123456789 shows as 12345-6789.
                        s.insert(5, "-");
                    }
                }
            }
        }
    }

    public final class PhoneTextWatcher extends PhoneNumberFormattingTextWatcher {

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public final void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The superclass formats the text first, then separators are removed, so (555)
            // 123-4567 is stored as 5551234567, the form validateField expects.
            address.phoneNumber = PhoneNumberUtils.stripSeparators(s.toString());
        }
    }

    public final class StateDropDownAdapter extends ArrayAdapter<String> {

        public StateDropDownAdapter(FragmentActivity fragmentActivity, int dropdownItemLayout, int dropdownText, ArrayList arrayList) {
            super(fragmentActivity, dropdownItemLayout, dropdownText, arrayList);
        }

        @Override
        public final Filter getFilter() {
            // Returning the no-op filter keeps setText or typing from narrowing the list of
            // states.
            return new EmptyFilter();
        }
    }
}
