/*
 * Builds an e-bill enrollment form at runtime from the view model's form elements, choosing a text
 * input, drop-down, check box or static text for each element by its type ordinal. It wires
 * listeners that copy each user entry into that element's errorText. Each control's view id and
 * its wrapper's tag are the hash of the element's token id, which is also what idOf returns, so
 * showFieldError and restoreState can find those views again. On submit, elements are validated in
 * order and checking stops at the first failure; if all pass, the collected values are written
 * into the enrollment data's tokens and handed to the weakly held listener. createView must run
 * first because it sets viewModel and viewRef, and saveState and restoreState pass the billing
 * cycle and the entry map through a Bundle.
 */
package com.banking.bankinglibrary.billpay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.DatePickerFragment;
import com.banking.bankinglibrary.adapters.BillingCycleAdapter;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.EBillEnrollmentViewModel;
import com.banking.bankinglibrary.viewmodel.EBillEnrollmentViewModel.BillingCycleEnum;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import theme.ThemeColors;

import app.banking.BillPayUtils;
import app.banking.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class EBillEnrollmentFormView implements EBillEnrollmentView {

  /**
   * Root view built by createView and held weakly; showFieldError and restoreState do nothing once
   * it has been collected.
   */
  public WeakReference<View> viewRef;
  /**
   * Bottom sheet created lazily on the first billing-cycle click and reused while it is still
   * reachable.
   */
  public WeakReference<ExpandedBottomSheetDialog> dialogRef;
  public final WeakReference<EBillEnrollmentListener> callbackRef;
  public EBillEnrollmentViewModel viewModel;
  /**
   * Written into the enrollment data on submit and saved by saveState; createView, a sheet
   * selection and restoreState can each replace it.
   */
  public BillingCycleEnum billingCycle = BillingCycleEnum.MONTHLY;

  // To keep track of the text view that displays the selected billing cycle
  public TextView billingCycleText;

  // Handles the click event for drop-down text view element
  public final DropDownClickListener dropDownListener = new DropDownClickListener();

  // Handles billing cycle selection from Adapter
  public final BillingCycleAdapter.ItemSelectionListener<String> dropDownItemListener = in -> {
    // Maps the chosen label back to a constant by comparing it with each toString value; if no
    // label matches, the previous billingCycle stays in place.
    for (BillingCycleEnum cycle : BillingCycleEnum.values()) {
      if (cycle.toString().equals(in)) {
        billingCycle = cycle;
      }
    }

    // Closes the sheet once a choice is made, so the next click rebuilds its content.
    if (dialogRef.get() != null) {
      dialogRef.get().dismiss();
    }

    if (billingCycleText != null) {
      billingCycleText.setText(in);
    }
  };

  // Submit button click listener
  public final View.OnClickListener submitListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      boolean isFormValid = true;
      for (EBillEnrollmentViewModel.EnrollmentFormElement formEntry : viewModel.formElements) {
        String input;
        // For check box and terms elements only the string "true" counts as an entry; an unchecked
        // box stores "false", which becomes "" here, so a required unchecked box fails the
        // required check.
        if (formEntry.getFormElementType() == BillPayType.EnrollmentFormElementType.CHECKBOX ||
            formEntry.getFormElementType() == BillPayType.EnrollmentFormElementType.TERMS_AND_CONDITIONS) {
          input = !TextUtils.isEmpty(formEntry.errorText) && formEntry.errorText
              .equals(String.valueOf(true)) ? formEntry.errorText : "";
        } else {
          input = formEntry.errorText;
        }

        // A required element with no entry gets the required message, a non-empty entry goes
        // through format validation, and an optional empty element has its error hidden.
        if (formEntry.responseRequired && TextUtils.isEmpty(input)) {
          isFormValid = false;
          showFieldError(formEntry, Utils.getStringResource(R.string.ebill_enrollment_form_validation_required), isFormValid);
        } else if (!TextUtils.isEmpty(input)) {
          isFormValid = validateField(formEntry);
        } else {
          // isFormValid is still true at this point, so this call hides any error shown earlier.
          showFieldError(formEntry, "", isFormValid);
        }

        // Stops at the first invalid element, so only its error is refreshed; later elements keep
        // whatever error state they already showed.
        if (!isFormValid) {
          break;
        }
      }

      // Submission needs every element to pass and the listener to still be reachable; otherwise
      // the click only updates the error displays.
      if (isFormValid && callbackRef.get() != null) {
        EBillEnrollmentListener listener = callbackRef.get();
        ConcurrentHashMap<String, String> data = collectFormData();
        EBillEnrollmentData enrollmentData =
            BillPayUtils.getEBillEnrollmentDataContainer().getEBillEnrollmentData();
        // Stores the constant's name rather than its display label, because createView reads it
        // back with valueOf.
        enrollmentData.setBillingCycle(billingCycle.name());

        if (!data.isEmpty()) {
          ArrayList<EBillEnrollmentData.Value> values;
          // Each token gets a new one-element list holding the entry collected under its token id;
          // a token with no matching element gets a Value whose content is null.
          for (EBillEnrollmentData.Token token : enrollmentData.getTokens()) {
            values = new ArrayList<>();
            EBillEnrollmentData.Value value = new EBillEnrollmentData.Value();
            value.setValue(data.get(token.getTokenId()));
            values.add(value);
            token.setResponseValue(values);
          }
        }
        listener.onSubmitted(enrollmentData);
      }
    }
  };

  // This is to handle the drop-down menu item selection
  // and should only display the values
  public final class DropDownAdapter extends ArrayAdapter<String> {

    public DropDownAdapter(FragmentActivity context,
                           int layout,
                           int textViewResourceId,
                           List objects) {
      super(context, layout, textViewResourceId, objects);
    }

    /**
     * Returns a filter that does no filtering, so text set into the field never narrows the
     * offered values.
     */
    @Override
    public Filter getFilter() {
      return new NullFilter();
    }
  }

  // Check box listener to store the value of the checked state
  public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final EBillEnrollmentViewModel.EnrollmentFormElement formField;

    public CheckedChangeListener(EBillEnrollmentViewModel.EnrollmentFormElement item) {
      formField = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Stores the checked state as the string "true" or "false", which the submit check and
      // restoreState read back.
      formField.errorText = String.valueOf(isChecked);
      // Only checking the box triggers validation, and because check boxes fall into
      // validateField's default branch, this clears a required error. Unchecking leaves the error
      // display as it was.
      if (isChecked) {
        // Setting to user selected value. Validating based in check ON/OFF state
        validateField(formField);
      }
    }
  }

  // To listen for the date chosen by the user from the date picker
  public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final Activity activity;
    public final int fieldId;
    public final EBillEnrollmentViewModel.EnrollmentFormElement formField;

    public DateSetListener(FragmentActivity context,
                           int id,
                           EBillEnrollmentViewModel.EnrollmentFormElement item) {

      activity = context;
      fieldId = id;
      formField = item;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
      // DatePicker gives a zero-based month, which is what GregorianCalendar expects, so no
      // adjustment is made.
      Calendar cal = new GregorianCalendar(year, month, day);
      Date chosenDate = cal.getTime();
      String displayFormat = DateFormatter.getLocalizedPattern("EEE, MMM d");
      // The model keeps MM/dd/yyyy while the field shows the localized short form. createView
      // removed this field's text watcher, so the setText below does not overwrite the stored
      // value.
      formField.errorText = DateFormatter.format("MM/dd/yyyy", chosenDate);
      // fieldId is the token-id hash that createView assigned to this edit text.
      TextInputEditText dateFieldInput = activity.findViewById(fieldId);

      // Update display view with a user friendly format
      dateFieldInput.setText(
          DateFormatter.format(displayFormat, chosenDate)
      );
    }
  }

  // Date picker launcher
  public final class DatePickerClickListener implements View.OnClickListener {

    public final FragmentActivity activity;
    public final int fieldId;
    public final EBillEnrollmentViewModel.EnrollmentFormElement formField;

    public DatePickerClickListener(FragmentActivity context,
                                   int id,
                                   EBillEnrollmentViewModel.EnrollmentFormElement item) {

      activity = context;
      fieldId = id;
      formField = item;
    }

    @Override
    public void onClick(View view) {
      // A new picker fragment is created on each click, carrying a listener bound to this field.
      DatePickerFragment dialog = new DatePickerFragment();
      dialog.dateSetListener = new DateSetListener(activity, fieldId, formField);
      dialog.show(activity.getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
    }
  }

  // Listens when the focus is lost from a text view. If the text is not empty then
  // validate the field
  public final class FocusValidationListener implements View.OnFocusChangeListener {

    public final EBillEnrollmentViewModel.EnrollmentFormElement formField;

    public FocusValidationListener(EBillEnrollmentViewModel.EnrollmentFormElement item) {
      formField = item;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
      // Validates on blur only when something has been entered; empty required fields are reported
      // on submit instead.
      if (!hasFocus && !TextUtils.isEmpty(formField.errorText)) {
        validateField(formField);
      }
    }
  }

  // Handles click event for the billing cycle view in the form
  public final class BillingCycleClickListener implements View.OnClickListener {
    public final Activity activity;

    public BillingCycleClickListener(FragmentActivity context) {
      activity = context;
    }

    @Override
    public void onClick(View view) {
      // The sheet content is inflated again on every click, while the dialog itself is reused
      // through dialogRef.
      View sheetBody = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_with_title, null);

      TextView sheetTitle = sheetBody.findViewById(R.id.bottom_sheet_title);
      sheetTitle.setBackgroundColor(ThemeColors.getHeaderColor());
      sheetTitle.setText(Utils.getStringResource(R.string.ebill_enrollment_form_billing_cycle_label));

      RecyclerView recyclerView = sheetBody.findViewById(R.id.bottom_sheet_content);
      LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
      DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
          layoutManager.getOrientation());

      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addItemDecoration(dividerItemDecoration);

      // Labels come from toString in enum order, and dropDownItemListener maps the chosen label
      // back to its constant.
      ArrayList<String> billingCycles = new ArrayList<>();
      for (BillingCycleEnum value : BillingCycleEnum.values()) {
        billingCycles.add(value.toString());
      }

      BillingCycleAdapter recyclerViewAdapter = new BillingCycleAdapter(
          billingCycles,
          R.layout.list_row_text_item,
          R.id.text,
          dropDownItemListener);
      recyclerView.setAdapter(recyclerViewAdapter);

      // A dialog is created only when none exists yet or the previous one has been collected.
      if (dialogRef == null || dialogRef.get() == null) {
        ExpandedBottomSheetDialog dialog = new ExpandedBottomSheetDialog(activity);
        dialogRef = new WeakReference<>(dialog);
      }

      if (dialogRef.get() != null) {
        dialogRef.get().setContentView(sheetBody);
        dialogRef.get().show();
      }
    }
  }

  // Listens to a text view changes and store data in the model
  public final class FieldTextWatcher implements TextWatcher {

    public final EBillEnrollmentViewModel.EnrollmentFormElement formField;

    public FieldTextWatcher(EBillEnrollmentViewModel.EnrollmentFormElement item) {
      formField = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable text) {
      // Copies the whole text on every edit, so errorText always mirrors what the field shows.
      formField.errorText = text.toString();
    }
  }

  // A more specific implementation of the TextWatcher to handle phone number field
  public final class PhoneFormatWatcher extends PhoneNumberFormattingTextWatcher {

    public final EBillEnrollmentViewModel.EnrollmentFormElement formField;

    public PhoneFormatWatcher(EBillEnrollmentViewModel.EnrollmentFormElement item) {
      formField = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
      super.afterTextChanged(s);
      // Stores the number with separators removed, for example "(925) 555-1234" becomes
      // "9255551234", which is the digits-only form the phone pattern in validateField checks.
      formField.errorText = PhoneNumberUtils.stripSeparators(s.toString());
    }
  }

  // Adds a dash in the zip field.
  public final class DashFormatWatcher implements TextWatcher {
    public final EBillEnrollmentViewModel.EnrollmentFormElement formField;

    public DashFormatWatcher(EBillEnrollmentViewModel.EnrollmentFormElement item) {
      formField = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // errorText is updated before the dash is inserted. The insert calls this method again,
      // which stores the same dash-free value and then finds a dash, so it stops. Typing the sixth
      // digit of "402031" gives the display "40203-1" and the stored value "402031".
      formField.errorText = editable.toString().replaceAll("-", "");
      if (!editable.toString().contains("-") && editable.length() > 5) {
        editable.insert(5, "-");
      }
    }
  }

  /**
   * Only stores the callback; createView must be called before saveState, restoreState,
   * showFieldError or the submit listener are used.
   */
  public EBillEnrollmentFormView(WeakReference<EBillEnrollmentListener> callback) {
    callbackRef = callback;
  }

  @Override
  public View createView(FragmentActivity activity, BillPayEBillEnrollmentData data) {
    // A fresh view model is made on each call, replacing any earlier form elements and their
    // entries.
    viewModel = new EBillEnrollmentViewModel(data.dataContainer);

    int id;
    String key;
    BillPayType.EnrollmentFormElementType type;

    CoordinatorLayout rootView = (CoordinatorLayout)
        LayoutInflater.from(activity).inflate(R.layout.ebill_enrollment_dynamic_form_layout, null);

    TextView payeeName = rootView.findViewById(R.id.ebill_enrollment_payee_name);
    TextView billingDisclaimer = rootView.findViewById(R.id.ebill_enrollment_info);
    payeeName.setText(data.payeeName);
    billingDisclaimer.setText(Utils.getStringResource(R.string.ebill_enrollment_form_enrollment_info_desc));

    // Layout type 1 shows the billing-cycle row; any other value leaves that row's visibility
    // untouched.
    if (data.layoutType == 1) {
      LinearLayout billingCycle = rootView.findViewById(R.id.ebill_billing_cycle);
      View billingSeparator = rootView.findViewById(R.id.ebill_billing_cycle_separator);

      billingCycle.setVisibility(View.VISIBLE);
      billingCycle.setOnClickListener(new BillingCycleClickListener(activity));
      billingSeparator.setVisibility(View.VISIBLE);

      // Try to retrieve billing cycle information if present
      BillingCycleEnum savedCycle = BillingCycleEnum.MONTHLY;
      // A stored name that matches no constant makes valueOf throw IllegalArgumentException, which
      // is caught, so the cycle stays MONTHLY.
      String cycleName = viewModel.dataContainer.getEBillEnrollmentData().getBillingCycle();
      if (!TextUtils.isEmpty(cycleName)) {
        try {
          savedCycle = BillingCycleEnum.valueOf(cycleName);
        } catch (IllegalArgumentException e) {
          e.getMessage();
          Utils.logIfEnabled();
        }
      }
      this.billingCycle = savedCycle;
      billingCycleText = rootView.findViewById(R.id.ebill_billing_cycle_value);
      billingCycleText.setText(this.billingCycle.toString());
    }

    LinearLayout formRoot = rootView.findViewById(R.id.ebill_enrollment_form);
    Button submitButton = rootView.findViewById(R.id.ebill_enrollment_form_submit_button);
    submitButton.setOnClickListener(submitListener);

    for (EBillEnrollmentViewModel.EnrollmentFormElement formField : viewModel.formElements) {
      type = formField.getFormElementType();
      String hint = formField.displayLabel;

      // Create tag based on element token value and use this to retrieve
      // element token in future
      key = formField.tokenId;
      // A null token id is treated as "", the same rule idOf uses, so later lookups find the same
      // view.
      String tag = (key == null) ? "" : key;

      // Ordinals 0 to 8 become text inputs, 9 to 11 drop-downs, 12 and 13 check boxes and 14 to 17
      // static text, and any other ordinal adds nothing. The same groups are repeated in
      // restoreState, showFieldError and validateField, so they must stay aligned with the enum
      // order.
      switch (type.ordinal()) {
        // Text input fields
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          // The wrapper's tag and the edit text's id are both this hash: showFieldError finds the
          // wrapper by tag and restoreState finds the edit text by id. If two elements share a
          // token id, lookups reach only the first matching view.
          int key_hash_code = tag.hashCode();
          TextInputLayout textInputLayout = (TextInputLayout) LayoutInflater
              .from(activity)
              .inflate(R.layout.ebill_enrollment_form_text_input_template, formRoot, false);
          textInputLayout.setTag(key_hash_code);
          textInputLayout.setHintEnabled(true);
          textInputLayout.setHintAnimationEnabled(true);
          textInputLayout.setHint(hint);
          textInputLayout.setErrorEnabled(false);

          id = tag.hashCode();
          TextInputEditText inputEditText = textInputLayout.findViewById(R.id.text_input);
          inputEditText.setId(id);

          // This is the default watcher; the phone, zip and date cases below remove it and use
          // their own handling instead.
          FieldTextWatcher fieldTextWatcher = new FieldTextWatcher(formField);
          inputEditText.addTextChangedListener(fieldTextWatcher);
          inputEditText.setOnFocusChangeListener(new FocusValidationListener(formField));

          switch (formField.getFormElementType().ordinal()) {
            case 0: // amount
              inputEditText.setInputType(
                  InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
              break;
            case 1: // email
              inputEditText.setInputType(
                  InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
              break;
            case 2: // password
              inputEditText.setInputType(
                  InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
              textInputLayout.setPasswordVisibilityToggleEnabled(true);
              break;
            case 3: // phone
              inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
              inputEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
              // Fourteen characters fits a formatted ten-digit number such as "(925) 555-1234".
              inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
              inputEditText.removeTextChangedListener(fieldTextWatcher);
              inputEditText.addTextChangedListener(new PhoneFormatWatcher(formField));
              break;
            case 5: // zip
              inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
              inputEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
              inputEditText.removeTextChangedListener(fieldTextWatcher);
              inputEditText.addTextChangedListener(new DashFormatWatcher(formField));
              break;
            case 8: // date
              inputEditText.setClickable(true);
              // Because the field cannot take focus, no keyboard opens and the focus validation
              // never fires. The click opens the picker, and DateSetListener stores the value
              // since the text watcher is removed.
              inputEditText.setFocusable(false);
              inputEditText.setTextIsSelectable(false);
              inputEditText.removeTextChangedListener(fieldTextWatcher);
              if (activity instanceof FragmentActivity) {
                inputEditText.setOnClickListener(new DatePickerClickListener(
                    activity, id, formField));
              }
              break;
            default:
              inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
          }

          formRoot.addView(textInputLayout);
          break;
        // Drop-down fields
        case 9:
        case 10:
        case 11:
          key_hash_code = tag.hashCode();
          TextInputLayout textInputLayout2 = (TextInputLayout) LayoutInflater
              .from(activity)
              .inflate(R.layout.ebill_enrollment_form_dropdown_text_input_template, formRoot, false);
          textInputLayout2.setTag(key_hash_code);
          textInputLayout2.setHintEnabled(true);
          textInputLayout2.setHintAnimationEnabled(true);
          textInputLayout2.setHint(hint);
          textInputLayout2.setErrorEnabled(false);

          id = tag.hashCode();
          AutoCompleteTextView dropDownInput = textInputLayout2.findViewById(R.id.drop_down_text_input);
          // The adapter offers formField.values. The field is not focusable, so values come only
          // from the list, which the shared click listener opens.
          dropDownInput.setAdapter(new DropDownAdapter(activity,
              R.layout.dropdown_item_layout,
              R.id.dropdown_text,
              formField.values));
          dropDownInput.setId(id);
          dropDownInput.setClickable(true);
          dropDownInput.setFocusable(false);
          dropDownInput.setTextIsSelectable(false);
          dropDownInput.setOnClickListener(dropDownListener);
          // When an item is chosen its text is set into the field, and this watcher copies it into
          // errorText.
          dropDownInput.addTextChangedListener(new FieldTextWatcher(formField));

          formRoot.addView(textInputLayout2);
          break;
        // Check boxes
        case 12:
        case 13:
          key_hash_code = tag.hashCode();
          LinearLayout checkboxLayout = (LinearLayout) LayoutInflater
              .from(activity)
              .inflate(R.layout.ebill_enrollment_form_checkbox_template, formRoot, false);
          checkboxLayout.setTag(key_hash_code);

          CheckBox checkboxInput = checkboxLayout.findViewById(R.id.checkbox_input);
          // The check box takes the token-id hash as its id while its wrapper is tagged with it.
          // LinkMovementMethod makes links in the terms text clickable.
          checkboxInput.setId(tag.hashCode());
          checkboxInput.setMovementMethod(LinkMovementMethod.getInstance());

          CharSequence htmlText = BillPayUtils.getTermsAndConditionsText(hint);
          checkboxInput.setText(htmlText);
          checkboxInput.setOnCheckedChangeListener(new CheckedChangeListener(formField));

          formRoot.addView(checkboxLayout);
          break;
        // Static text
        case 14:
        case 15:
        case 16:
        case 17:
          TextView paragraph = (TextView) LayoutInflater
              .from(activity)
              .inflate(R.layout.ebill_enrollment_form_text_template, formRoot, false);
          // TC_URL elements show the hint as link text built by BillPayUtils; other static
          // elements show the hint as plain text.
          if (formField.getFormElementType() == BillPayType.EnrollmentFormElementType.TC_URL) {
            CharSequence link = BillPayUtils.getTermsAndConditionsText(hint);
            paragraph.setText(link);
            paragraph.setClickable(true);
            paragraph.setMovementMethod(LinkMovementMethod.getInstance());
          } else {
            paragraph.setText(hint);
          }

          formRoot.addView(paragraph);
          break;
        default:
          break;
      }
    }

    // The get() right after this assignment returns rootView, because the local variable still
    // holds it strongly.
    viewRef = new WeakReference<>(rootView);
    return viewRef.get();
  }

  @Override
  public Bundle saveState() {
    Bundle bundle = new Bundle();
    // Saves the constant's name, which restoreState turns back into a constant with valueOf.
    bundle.putString("BILLING_CYCLE_KEY", billingCycle.name());
    bundle.putSerializable("EBILL_ENROLLMENT_FORM_DATA", collectFormData());
    return bundle;
  }

  @Override
  public void restoreState(Bundle savedState) {
    if (viewRef.get() != null) {
      ConcurrentHashMap<String, String> data = null;
      View rootView = viewRef.get();

      try {
        // If the saved entry is not a ConcurrentHashMap, the cast throws ClassCastException and
        // data stays null, but billingCycle has already been restored by then.
        billingCycle = BillingCycleEnum.valueOf(savedState.getString("BILLING_CYCLE_KEY"));
        data = (ConcurrentHashMap<String, String>) savedState.getSerializable("EBILL_ENROLLMENT_FORM_DATA");
      } catch (ClassCastException e) {
        Utils.logIfEnabled();
      }

      if (billingCycleText != null) {
        billingCycleText.setText(billingCycle.toString());
      }

      if (data != null) {
        for (EBillEnrollmentViewModel.EnrollmentFormElement formField : viewModel.formElements) {
          // Only elements whose token id appears in the saved map are restored; the stored value
          // goes back into errorText before the view is updated.
          if (data.containsKey(formField.tokenId)) {
            String key = formField.tokenId;
            formField.errorText = data.get(key);

            switch (formField.getFormElementType().ordinal()) {
              case 9:
              case 10:
              case 11:
                AutoCompleteTextView dropDownText = rootView.findViewById(idOf(key));
                // Passing false sets the text without filtering, so restoring does not pop up the
                // drop-down.
                dropDownText.setText(formField.errorText, false);
                break;

              case 12:
              case 13:
                CheckBox checkboxInput = rootView.findViewById(idOf(key));
                boolean state = false;
                try {
                  // parseBoolean returns true only for "true" in any letter case and false for
                  // anything else, including null. setChecked then fires CheckedChangeListener
                  // when the state changes, which re-stores the value and validates it if checked.
                  state = Boolean.parseBoolean(formField.errorText);
                } catch (Exception e) {
                  // Dont do anything
                }
                checkboxInput.setChecked(state);
                break;
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
                TextInputEditText inputEditText = rootView.findViewById(idOf(key));
                // setText fires the field's watchers, so the phone and zip watchers store their
                // stripped form of the text again.
                inputEditText.setText(formField.errorText);
                break;
              default:
                break;
            }
          }
        }
      }
    }

    // Clears the bundle even when the view is gone and nothing was restored.
    savedState.clear();
  }

  /**
   * Uses the same rule as createView, where a null token id hashes as "", so the result matches
   * the ids and tags given to the views.
   */
  public static int idOf(String tokenId) {
    return (tokenId == null) ? "".hashCode() : tokenId.hashCode();
  }

  /**
   * Builds a map of each element's token id to its current entry; saveState and the submit
   * listener both use it.
   */
  public ConcurrentHashMap<String, String> collectFormData() {
    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
    for (EBillEnrollmentViewModel.EnrollmentFormElement formField : viewModel.formElements) {
      map.put(formField.tokenId, formField.errorText);
    }

    return map;
  }

  public void showFieldError(EBillEnrollmentViewModel.EnrollmentFormElement formField,
                             String errorText, boolean status) {
    if (viewRef.get() != null) {
      View rootView = viewRef.get();
      // Static-text views carry no tag, so elements of that kind usually produce no match and are
      // skipped.
      View fieldView = rootView.findViewWithTag(idOf(formField.tokenId));
      if (fieldView != null) {
        // Check box wrappers hold their own error text view, and every other tagged wrapper is
        // treated as a TextInputLayout.
        switch (formField.getFormElementType().ordinal()) {
          case 12:
          case 13:
            LinearLayout layout = (LinearLayout) fieldView;
            TextView error = layout.findViewById(R.id.checkbox_input_error);
            // A false status shows errorText; a true status hides the error and ignores errorText.
            if (!status) {
              error.setVisibility(View.VISIBLE);
              error.setText(errorText);
            } else {
              error.setVisibility(View.GONE);
            }
            break;
          default:
            TextInputLayout textInputLayout = (TextInputLayout) fieldView;
            if (!status) {
              textInputLayout.setErrorEnabled(true);
              textInputLayout.setError(errorText);
            } else {
              textInputLayout.setErrorEnabled(false);
            }
            break;
        }
      }
    }
  }

  public boolean validateField(EBillEnrollmentViewModel.EnrollmentFormElement formField) {
    boolean isValid;
    String errorText;
    switch (formField.getFormElementType().ordinal()) {
      case 0:
        // Pattern matching for numbers w/decimal value
        // Example: 45.00, 0.01 etc.
        Pattern pattern = Pattern.compile("^[0-9]\\d*(\\.\\d+)?$");
        Matcher matcher = pattern.matcher(formField.errorText);

        // Display error if it's not an amount with decimal value
        if (!matcher.matches()) {
          isValid = false;
          errorText = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_amount);
          showFieldError(formField, errorText, isValid);
        } else {
          isValid = true;
          showFieldError(formField, "", isValid);
        }
        break;
      case 3:
        // Pattern matching for 10 digit phone numbers, optionally prefixed with 1
        // Example: 9255551234 or 19255551234
        pattern = Pattern.compile("^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$");
        matcher = pattern.matcher(formField.errorText);

        // Display error if it's not a valid phone number
        if (!matcher.matches()) {
          isValid = false;
          errorText = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_phone);
          showFieldError(formField, errorText, isValid);
        } else {
          isValid = true;
          showFieldError(formField, "", isValid);
        }
        break;
      case 1:
        // Pattern matching for email
        // Example: user@mail.example
        pattern = Pattern.compile(
            "^[a-zA-Z0-9_.-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z0-9]{2,}$");
        matcher = pattern.matcher(formField.errorText);

        // Display error if it's not a valid email
        if (!matcher.matches()) {
          isValid = false;
          errorText = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_email);
          showFieldError(formField, errorText, isValid);
        } else {
          isValid = true;
          showFieldError(formField, "", isValid);
        }
        break;
      case 5:
        // Pattern matching for zip code, the dash is removed before validation
        // Example: 40203 or 402031234
        pattern = Pattern.compile("^[0-9]{5}(?:[0-9]{4})?$");
        matcher = pattern.matcher(formField.errorText);

        // Display error if it's not a valid zip code
        if (!matcher.matches()) {
          isValid = false;
          errorText = Utils.getStringResource(R.string.ebill_enrollment_form_validation_invalid_zip);
          showFieldError(formField, errorText, isValid);
        } else {
          isValid = true;
          showFieldError(formField, "", isValid);
        }
        break;
      // Ordinals without a pattern, including password, date, drop-downs and check boxes, always
      // pass and have any shown error cleared.
      default:
        isValid = true;
        showFieldError(formField, "", isValid);
        break;
    }

    // The submit listener uses this result to stop its loop, while the focus and check listeners
    // ignore it.
    return isValid;
  }

}
