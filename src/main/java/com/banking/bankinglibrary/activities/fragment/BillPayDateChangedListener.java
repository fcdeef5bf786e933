/*
 * Applies a date picked in a DatePicker to the fragment's bill-pay rule. For a recurring rule it
 * stores the date in the recurring view model, both as a Date and formatted into the rule, and
 * re-evaluates the setup button. The start-date row is refreshed for every rule type.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.widget.DatePicker;

import app.banking.DateFormatter;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import java.util.Date;
import java.util.GregorianCalendar;

public final class BillPayDateChangedListener implements DatePicker.OnDateChangedListener
{
    public final BillPayAutomaticPaymentFragment fragment;


    public BillPayDateChangedListener(final BillPayAutomaticPaymentFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onDateChanged(final DatePicker datePicker, final int year, final int month, final int dayOfMonth)
    {
        // GregorianCalendar months are zero-based like DatePicker's, so the month passes through
        // unchanged, and the time is midnight in the default time zone.
        final Date date = new GregorianCalendar(year, month, dayOfMonth).getTime();

        if (PaymentRule.RuleType.RECURRING == fragment.paymentRuleViewModel.getRuleType()) {
            final BillPayRecurringRuleViewModel viewModel = fragment.paymentRuleViewModel.recurringRuleViewModel;
            if (date != null) {
                viewModel.startDate = date;
                viewModel.rule.setStartDate(DateFormatter.format(date));
            }

            fragment.refreshSetupButtonState();
        }
        fragment.updateStartDateRow();
    }
}
