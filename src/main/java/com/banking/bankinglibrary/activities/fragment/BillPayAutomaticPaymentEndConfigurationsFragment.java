/*
 * Edits how a bill pay recurring payment rule ends and hands the rule back to the calling
 * activity. onActivityCreated loads the rule from saved state or the launching intent, wraps its
 * recurring rule in a view model, works out the end-date range and lists the end choices, and
 * BillPayEndConfigurationItemClickListener takes the taps. Each pick goes through
 * updateConfigItem, which rewrites the view model's rule, and then setResultAndFinish, which
 * returns paymentRule under KEY_PAYMENT_RULE.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.CompositeKey;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel.RecurringRuleUntilEnum;

import app.banking.BillPayUtils;
import app.banking.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Chooses how a recurring payment ends: when the user cancels it, after a number of payments, or
 * on an end date (when bill pay supports end dates). The rule goes back to the caller as the
 * activity result.
 */
public class BillPayAutomaticPaymentEndConfigurationsFragment extends BankingFragment {

    /**
     * Restored in onActivityCreated, saved in onSaveInstanceState and returned as the result.
     */
    public PaymentRule paymentRule;
    public BillPayRecurringRuleViewModel recurringRuleViewModel;
    /**
     * End choices in list order: firstKey is the RecurringRuleUntilEnum name that updateConfigItem
     * reads back with valueOf, and secondKey is the row label.
     */
    public final ArrayList<CompositeKey> configItems = new ArrayList<>();
    /**
     * Date range for the end date, set in onActivityCreated: it runs from one day after the start
     * date (or after today) to ten years past that day.
     */
    public long minEndDate;
    public long maxEndDate;
    /**
     * Set in onCreateView, which must run before onActivityCreated, because that method looks up
     * the list in this view.
     */
    public View view;

    /**
     * The picked end date ends the rule on that day.
     */
    public final DatePickerDialog.OnDateSetListener endDateListener = (datePicker, year, month, day) -> {
        // Midnight of the picked day in the default time zone; month is zero-based, as the picker
        // gives it.
        final Date date = new GregorianCalendar(year, month, day).getTime();
        // If findByName returns null, updateConfigItem treats the pick as the I-cancel choice.
        updateConfigItem(BillPayRecurringRuleViewModel.findByName(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(), configItems), date);
        setResultAndFinish(this);
    };

    /**
     * Must be called while the fragment is attached, since it sets the result on getActivity().
     */
    public static void setResultAndFinish(final BillPayAutomaticPaymentEndConfigurationsFragment fragment) {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("KEY_PAYMENT_RULE", (Parcelable) fragment.paymentRule);
        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        fragment.finishActivity();
    }

    /**
     * OK stores the typed count and closes the screen at once; cancel leaves the rule as it was.
     */
    public static void showNumberOfPaymentsDialog(final BillPayAutomaticPaymentEndConfigurationsFragment fragment) {
        final EditText input = new EditText(fragment.getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        final AlertDialog countDialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.getStringResId())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The typed text is parsed with Integer.parseInt inside updateConfigItem.
                    fragment.updateConfigItem(BillPayRecurringRuleViewModel.findByName(
                            RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(), fragment.configItems),
                            input.getText().toString());
                    setResultAndFinish(fragment);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // OK is enabled once a count of 1 to 999 is typed (as for a recurring transfer); the current count fills the field.
        SRTCreateSubscriptionEndsConfigurationFragment.enableOkForCount(countDialog, input);
        // A count of 0 means no count is set, so the field stays empty.
        final int current = fragment.recurringRuleViewModel.rule.getNumberOfPayments();
        if (current > 0) {
            input.setText(Integer.toString(current));
        }
    }

    /**
     * Applies one way of ending the rule; the other two are cleared. A null value means the user
     * cancels the payments.
     */
    public final void updateConfigItem(final CompositeKey key, final Object value) {
        // A key whose firstKey is not an enum name would make valueOf throw.
        final RecurringRuleUntilEnum until = key == null ? RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL
                : RecurringRuleUntilEnum.valueOf(key.firstKey);
        // All three ends are cleared first, so at most one survives; for example, picking 12
        // payments after an end date leaves the end date null and the count at 12.
        recurringRuleViewModel.rule.setNumberOfPayments(0);
        recurringRuleViewModel.rule.setEndDate(null);
        recurringRuleViewModel.endDate = null;
        if (value != null && RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT == until) {
            recurringRuleViewModel.rule.setNumberOfPayments(Integer.parseInt(value.toString()));
        } else if (value instanceof Date && RecurringRuleUntilEnum.AUTO_PAY_END_DATE == until) {
            recurringRuleViewModel.endDate = (Date) value;
            // The rule stores the date as DateFormatter's string, while the view model keeps the
            // Date itself.
            recurringRuleViewModel.rule.setEndDate(DateFormatter.format((Date) value));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is preferred over the launching intent.
        if (savedInstanceState != null) {
            paymentRule = savedInstanceState.getParcelable("KEY_PAYMENT_RULE");
        } else if (getActivityIntent() != null) {
            paymentRule = getActivityIntent().getParcelableExtra("KEY_PAYMENT_RULE");
        }
        // paymentRule must be non-null here; with no saved state and no rule in the intent,
        // getRecurringRule would throw.
        recurringRuleViewModel = new BillPayRecurringRuleViewModel(paymentRule.getRecurringRule());

        final Calendar min = Calendar.getInstance();
        final Date start = recurringRuleViewModel.getStartDate();
        if (start != null) {
            min.setTime(start);
        }
        // For a start on day D, minEndDate is D+1 and maxEndDate is D+1 ten years on.
        min.add(Calendar.DAY_OF_MONTH, 1);
        minEndDate = min.getTimeInMillis();
        min.add(Calendar.YEAR, 10);
        maxEndDate = min.getTimeInMillis();

        // Cleared so that a second run does not duplicate the choices.
        configItems.clear();
        configItems.add(new CompositeKey(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name(),
                Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId())));
        // The label is built from the current count, so a count of 0 is passed as the text "0".
        configItems.add(new CompositeKey(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(),
                recurringRuleViewModel.getNumberOfPaymentsText(Integer.toString(recurringRuleViewModel.rule.getNumberOfPayments()))));
        final BillPayConfiguration configuration = BillPayUtils.getBillPayConfiguration();
        // The end-date row appears only when the flag is exactly true, so the list has two or
        // three rows.
        if (configuration != null && Boolean.TRUE.equals(configuration.supportsPaymentEndDate())) {
            final String endText = recurringRuleViewModel.getUntilEndDateText();
            configItems.add(new CompositeKey(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(),
                    endText != null ? endText : Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.getStringResId())));
        }

        // Labels follow configItems order, so row positions match configItems indexes.
        final ArrayList<String> labels = new ArrayList<>();
        for (CompositeKey item : configItems) {
            labels.add(item.secondKey);
        }
        final ListView list = view.findViewById(R.id.bill_pay_automatic_payment_end_configurations_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new BillPayEndConfigurationItemClickListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bill_pay_automatic_payment_end_configurations_fragment, container, false);
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_PAYMENT_RULE", paymentRule);
    }

    /**
     * Back returns the rule as it is.
     */
    @Override
    public final boolean onKeyAction(int action, KeyEvent keyEvent) {
        // Only the back key is handled here; it returns the rule with whatever end was last
        // applied.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResultAndFinish(this);
            return true;
        }
        return super.onKeyAction(action, keyEvent);
    }
}
