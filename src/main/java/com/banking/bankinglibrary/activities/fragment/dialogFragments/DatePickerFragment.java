/*
 * Builds a DatePickerDialog whose start date and optional bounds come from the argument Bundle,
 * and keeps that start date across recreation through the saved state. The caller must set
 * dateSetListener before the dialog is created, because it is handed to the dialog only once, in
 * onCreateDialog.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Used to display a dialog for the user to select from a configured range of
 * dates.  Upon selection the OnDateSetListener set on the fragment will be
 * called.
 *
 */
public class DatePickerFragment extends DialogFragment {

    private static final String DATE_KEY = "selected_date";
    private static final String MINIMUM_DATE_KEY ="minimum_date";
    private static final String MAXIMUM_DATE_KEY ="maximum_date";
    private static final String INITIAL_DATE_KEY = "initial_date";

    public DatePickerDialog.OnDateSetListener dateSetListener;
    public Date selectedDate;


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final long minimumDate;
        final long maximumDate;

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(MINIMUM_DATE_KEY)) {
            minimumDate = arguments.getLong(MINIMUM_DATE_KEY);
        } else {
            // -1 stands for "no bound". Bounds are epoch milliseconds, as DatePicker.setMinDate
            // and setMaxDate accept them.
            minimumDate = -1;
        }
        if (arguments != null && arguments.containsKey(MAXIMUM_DATE_KEY)) {
            maximumDate = arguments.getLong(MAXIMUM_DATE_KEY);
        } else {
            maximumDate = -1;
        }

        final Date currentDate;
        // The start date is chosen in this order: saved state first, then the initial_date
        // argument, then now. Saved state that lacks the key also falls back to now, not to the
        // argument.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(DATE_KEY)) {
                currentDate = (Date)savedInstanceState.getSerializable(DATE_KEY);
            } else {
                currentDate = new Date();
            }

        } else if (arguments != null && arguments.containsKey(INITIAL_DATE_KEY)) {
            currentDate = (Date)arguments.getSerializable(INITIAL_DATE_KEY);

        } else {
            currentDate = new Date();
        }
        selectedDate = currentDate;


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is made;
        // January is passed as 0.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        if (minimumDate != -1) {
            dialog.getDatePicker().setMinDate(minimumDate);
        }
        if (maximumDate != -1) {
            dialog.getDatePicker().setMaxDate(maximumDate);
        }
        dialog.setTitle("");

        return dialog;
    }


    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores selectedDate, which onCreateDialog set to the date the picker opened on, so a
        // recreated dialog opens on that date again.
        savedInstanceState.putSerializable(DATE_KEY, selectedDate);
    }
}
