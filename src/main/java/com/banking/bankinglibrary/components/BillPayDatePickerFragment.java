/*
 * Shows a bill-pay date picker dialog bounded by minimum and maximum dates. Each picked date is
 * checked with BusinessDateUtils. A business day enables OK and shows payment or delivery dates
 * for the configured payment model, and any other day disables OK and shows a warning. OK passes
 * the picker's date to the listener supplied to newInstance. The selected date is kept through
 * recreation via saved instance state.
 */
package com.banking.bankinglibrary.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.BusinessDateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A dialog fragment that displays a date picker for the user to choose a date.
 */
public class BillPayDatePickerFragment extends DialogFragment implements DatePicker.OnDateChangedListener {
    private static final String MIN_DATE_KEY = "MIN_DATE_KEY";
    private static final String MAX_DATE_KEY = "MAX_DATE_KEY";
    private static final String EXTRA_SELECTED_DATE_KEY = "EXTRA_SELECTED_DATE_KEY";
    private static final String INITIAL_DATE_KEY = "INITIAL_DATE_KEY";

    public DatePicker datePicker;
    public TextView modelDateView;
    public TextView modelLabelView;
    public TextView additionalInfoDateView;
    public View modelRow;
    public View additionalInfoRow;
    public TextView warningView;
    /**
     * Kept in a field rather than the arguments bundle, so it is set only on instances built by
     * newInstance. The OK handler checks it for null.
     */
    public DatePicker.OnDateChangedListener dateChangedListener;
    /**
     * Source for the initial display and for saved state.
     */
    public Date selectedDate;

    /**
     * A new instance of date picker fragment
     *
     * @param min     The minimum date user could select
     * @param max     The maximum date user could select
     * @param changed The date picker change callback listener
     * @param current The current date to which the date picker is initially set
     * @return BillPayDatePickerFragment object
     */
    public static BillPayDatePickerFragment newInstance(final long min, final long max,
                                                        final DatePicker.OnDateChangedListener changed,
                                                        final Date current) {
        final BillPayDatePickerFragment df = new BillPayDatePickerFragment();
        df.dateChangedListener = changed;
        final Bundle args = new Bundle();
        args.putLong(MIN_DATE_KEY, min);
        args.putLong(MAX_DATE_KEY, max);
        // Date is Serializable, so it travels in the arguments and is read back in onCreateDialog.
        args.putSerializable(INITIAL_DATE_KEY, current);
        df.setArguments(args);
        return df;
    }

    /**
     * Update the display
     */
    public final void updateDisplay(Date selectedDate) {
        // A null date leaves the display unchanged.
        if (selectedDate != null) {
            this.selectedDate = selectedDate;
            BusinessDate businessDate =  BusinessDateUtils.getBusinessDate(this.selectedDate.getTime());
            // Starts with every optional row hidden, so the branches below reveal only what
            // applies.
            modelRow.setVisibility(View.GONE);
            additionalInfoRow.setVisibility(View.GONE);
            warningView.setVisibility(View.GONE);
            // The OK button is enabled only for business days.
            if (BusinessDateUtils.isBusinessDay(selectedDate)) {
                // getDialog can be null before the dialog exists, hence the check.
                AlertDialog alertDialog = (AlertDialog) getDialog();
                if (alertDialog != null) {
                    Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
                    positiveButton.setEnabled(true);
                }
                Date paymentDate = businessDate.getPaymentDate();
                modelRow.setVisibility(View.VISIBLE);
                Date deliveryDate = businessDate.getExpectedDeliveryDate();
                // In the send-on model, the model row shows the payment date and the extra row
                // shows the expected delivery date, each only when BusinessDate provides it.
                if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDateUtils.getPaymentModel()) {
                    if (paymentDate != null) {
                        String labelText = Utils.getStringResource(R.string.bill_pay_send_on);
                        String dateText = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale()).format(paymentDate);
                        modelLabelView.setText(labelText);
                        modelLabelView.setContentDescription(labelText);
                        modelDateView.setText(dateText);
                        modelDateView.setContentDescription(dateText);
                    }
                    if (deliveryDate != null) {
                        additionalInfoRow.setVisibility(View.VISIBLE);
                        String deliveryDateText = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale()).format(deliveryDate);
                        additionalInfoDateView.setText(deliveryDateText);
                        additionalInfoDateView.setContentDescription(deliveryDateText);
                    }
                } else {
                    // In any other model, the model row shows the deliver-by date and the extra
                    // row stays hidden.
                    if (deliveryDate != null) {
                        String labelText = Utils.getStringResource(R.string.bill_pay_deliver_by);
                        String dateText = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getLocale()).format(deliveryDate);
                        modelLabelView.setText(labelText);
                        modelLabelView.setContentDescription(labelText);
                        modelDateView.setText(dateText);
                        modelDateView.setContentDescription(dateText);
                    }
                }
            } else {
                // A non-business day blocks confirmation and shows the error text instead of
                // dates.
                AlertDialog alertDialog = (AlertDialog) getDialog();
                if (alertDialog != null) {
                    Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
                    positiveButton.setEnabled(false);
                }
                warningView.setVisibility(View.VISIBLE);
                warningView.setText(Utils.getStringResource(R.string.bill_pay_business_date_error));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        final FragmentActivity activity = getActivity();
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because the AlertDialog hosts the view.
        final View dialogRoot = inflater.inflate(R.layout.bill_pay_date_picker_layout, null);
        datePicker = (DatePicker) dialogRoot.findViewById(R.id.date_picker_view);
        modelRow = dialogRoot.findViewById(R.id.bill_pay_date_picker_model_row);
        additionalInfoRow = dialogRoot.findViewById(R.id.bill_pay_date_picker_additional_info_row);
        warningView = (TextView) dialogRoot.findViewById(R.id.bill_pay_date_picker_additional_warning);
        modelDateView = (TextView) dialogRoot.findViewById(R.id.bill_pay_date_picker_model_date);
        modelLabelView = (TextView) dialogRoot.findViewById(R.id.bill_pay_date_picker_model_label);
        additionalInfoDateView = (TextView) dialogRoot.findViewById(R.id.bill_pay_date_picker_additional_info_date);
        final Bundle extras = getArguments();
        // The date comes from saved state when the dialog is recreated, then from the initial-date
        // argument, and falls back to now.
        if (null != savedInstanceState) {
            Date date = new Date();
            if (savedInstanceState.containsKey(EXTRA_SELECTED_DATE_KEY)) {
                date =  (Date) savedInstanceState.getSerializable(EXTRA_SELECTED_DATE_KEY);
            }
            selectedDate = date;
        } else {
            Date date = new Date();
            if (null != extras && extras.containsKey(INITIAL_DATE_KEY)) {
                date = (Date) extras.getSerializable(INITIAL_DATE_KEY);
            }
            selectedDate = date;
        }
        final Calendar cal = new GregorianCalendar();
        cal.setTime(selectedDate);
        // Calendar.MONTH is 0-based like DatePicker's month, so it passes straight through;
        // passing this routes picker changes to onDateChanged.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
        // With no minimum argument, the earliest selectable date is the current moment.
        datePicker.setMinDate(null != extras && extras.containsKey(MIN_DATE_KEY) ? extras.getLong(MIN_DATE_KEY) : (new Date()).getTime());
        final GregorianCalendar tempCal = new GregorianCalendar();
        tempCal.add(Calendar.YEAR, 1);
        // With no maximum argument, the limit is one year from today, computed on tempCal.
        datePicker.setMaxDate(null != extras && extras.containsKey(MAX_DATE_KEY) ? extras.getLong(MAX_DATE_KEY) : tempCal.getTime().getTime());
        alertBuilder.setPositiveButton(Utils.getStringResource(R.string.AlertButton_OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the picker's current fields rather than selectedDate, so the listener gets
                // exactly what is displayed.
                if (null != dateChangedListener) {
                    dateChangedListener.onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                }
                BillPayDatePickerFragment.this.dismiss();
            }
        });
        alertBuilder.setNegativeButton(Utils.getStringResource(R.string.bill_pay_date_picker_cancel_button),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BillPayDatePickerFragment.this.dismiss();
                    }
                });
        alertBuilder.setView(dialogRoot);
        alertBuilder.setCancelable(false);
        return alertBuilder.create();
    }

    /**
     * @see DatePicker.OnDateChangedListener
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Builds local midnight of the picked day (month is 0-based, so 0 is January) and
        // re-evaluates it as a business day.
        updateDisplay((new GregorianCalendar(year, month, day)).getTime());
    }

    /**
     * @see androidx.fragment.app.DialogFragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes once the dialog and its buttons exist, so the initial or restored date gets
        // the same enable and warning logic as a user change.
        updateDisplay(selectedDate);
    }

    /**
     * @see androidx.fragment.app.DialogFragment#onSaveInstanceState(Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateDialog when the fragment is recreated.
        outState.putSerializable(EXTRA_SELECTED_DATE_KEY, selectedDate);
    }
}
