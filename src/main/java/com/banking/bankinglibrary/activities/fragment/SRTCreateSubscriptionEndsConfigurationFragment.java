/*
 * Shows three ways a recurring transfer can end and sends the chosen one back to the calling
 * screen. The caller's current SRTEndConfigurationData and the start date arrive in the intent.
 * The list marks the current choice, and each branch ends in setResultAndFinish, which writes the
 * kind and its display value into that same object and returns it with RESULT_OK. The end-date
 * branch goes through a date picker and the count branch through a number dialog, and each
 * finishes only when the user confirms.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.widget.TextViewKt;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.DatePickerFragment;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.DateFormatter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kotlin.Unit;

/**
 * Chooses how a recurring transfer ends: when the user cancels it, on an end date after the start
 * date, or after a number of transfers. The choice goes back to the caller under "ENDCONFIGKEY".
 */
public class SRTCreateSubscriptionEndsConfigurationFragment extends BankingFragment {

    /**
     * Read from the intent in onActivityCreated, which must happen before any row can be chosen,
     * and changed in place by setResultAndFinish.
     */
    public SRTEndConfigurationData endConfig;
    public View view;

    /**
     * The picked end date ends the transfers on that day.
     */
    public final DatePickerDialog.OnDateSetListener endDateListener = (datePicker, year, month, day) ->
            setResultAndFinish(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE,
                    DateFormatter.formatDate("MMM dd, yyyy", new GregorianCalendar(year, month, day).getTime()));

    /**
     * Stores the kind by its enum name, the form onActivityCreated reads back with valueOf,
     * together with the text shown for it; for example, a count of 12 is stored as
     * SUBSCRIPTION_LIFETYPE_TRANSACTIONS with "12".
     */
    public final void setResultAndFinish(RepeatFrequencyLifeType lifeType, String value) {
        endConfig.setEndsConfigKey(lifeType.toString());
        endConfig.setEndsConfigValue(value);
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("ENDCONFIGKEY", endConfig));
        finishActivity();
    }

    /**
     * Asks for the number of transfers; OK is enabled once a count of 1 to 999 is typed.
     */
    public final void showNumberOfTransfersDialog() {
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Integer.parseInt followed by toString drops leading zeros, so a typed "007" is returned
        // as "7"; OK can only be pressed once enableOkForCount accepts the text.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.srt_number_of_transfers_label)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> setResultAndFinish(
                        RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS, Integer.toString(Integer.parseInt(input.getText().toString()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Runs after show(), since an AlertDialog has no positive button to get until it has been
        // shown.
        enableOkForCount(dialog, input);
    }

    /** Keeps the count dialog's OK off until its field {@code input} holds a count of 1 to 999. */
    public static void enableOkForCount(AlertDialog dialog, EditText input) {
        final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.setEnabled(false);
        TextViewKt.doAfterTextChanged(input, text -> {
            // Any leading zeros, then a non-zero digit and up to two more digits: "0", "1000" and
            // empty text keep OK off, while "05" and "999" turn it on.
            ok.setEnabled(text.toString().matches("0*[1-9][0-9]{0,2}"));
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        endConfig = getActivityIntent().getParcelableExtra("ENDCONFIGKEY");
        // The earliest end date is the day after the start; Calendar rolls over, so a start on the
        // last day of a month gives the first day of the next month.
        final Calendar min = Calendar.getInstance();
        min.setTime(DateFormatter.parseDate(getActivityIntent().getStringExtra("STARTDATE"), "MMM dd, yyyy"));
        min.add(Calendar.DAY_OF_MONTH, 1);

        final ListView list = view.findViewById(R.id.bill_pay_automatic_payment_end_configurations_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, Arrays.asList(
                Utils.getStringResource(R.string.srt_when_cancel_label),
                Utils.getStringResource(R.string.bill_pay_automatic_payment_end_configuration_end_date),
                Utils.getStringResource(R.string.srt_number_of_transfers_label))));
        // Rows follow RepeatFrequencyLifeType's order; the current end stays marked until another is chosen.
        final int current = RepeatFrequencyLifeType.valueOf(endConfig.getEndsConfigKey()).ordinal();
        list.setItemChecked(current, true);
        list.setOnItemClickListener((parent, row, position, id) -> {
            list.setItemChecked(current, true);
            // Positions match the adapter's rows: 0 ends on cancel at once, 1 opens the date
            // picker and 2 opens the count dialog.
            if (position == 0) {
                setResultAndFinish(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE, Utils.getStringResource(R.string.srt_when_cancel_label));
            } else if (position == 1) {
                DatePickerFragment picker = new DatePickerFragment();
                picker.dateSetListener = endDateListener;
                Bundle args = new Bundle();
                // The picker opens on the earliest allowed date and allows none before it; the
                // picked date comes back through endDateListener.
                args.putLong("minimum_date", min.getTimeInMillis());
                args.putSerializable("initial_date", min.getTime());
                picker.setArguments(args);
                picker.show(getActivity().getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
            } else {
                showNumberOfTransfersDialog();
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated, which runs after this, looks up the list in
        // it.
        view = inflater.inflate(R.layout.bill_pay_automatic_payment_end_configurations_fragment, container, false);
        return view;
    }
}
