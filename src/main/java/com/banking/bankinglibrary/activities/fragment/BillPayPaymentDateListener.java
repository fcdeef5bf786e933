/*
 * Receives the number typed into the days-before-due-date dialog and, when the fragment accepts
 * it, selects and applies the date option at dateOptionIndex.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TextInputDialogFragment;
import com.banking.bankinglibrary.utils.Utils;

public final class BillPayPaymentDateListener implements TextInputDialogFragment.TextInputListener {
    public final BillPayAutomaticPaymentDateFragment fragment;
    public final int dateOptionIndex;

    public BillPayPaymentDateListener(BillPayAutomaticPaymentDateFragment fragment, int dateOptionIndex) {
        this.fragment = fragment;
        this.dateOptionIndex = dateOptionIndex;
    }

    @Override
    public void onTextEntered(String text) {
        BillPayAutomaticPaymentDateFragment paymentDateFragment = fragment;
        // updateDaysBeforeDueDate reports whether the text was accepted. A rejected value reopens
        // the same dialog for the same option, so the user stays there until entering an accepted
        // value or cancelling, and cancelling changes nothing.
        if (paymentDateFragment.updateDaysBeforeDueDate(text)) {
            paymentDateFragment.selectOption(dateOptionIndex);
            BillPayAutomaticPaymentDateFragment.applySelectedOption(paymentDateFragment, dateOptionIndex);
          } else {
            BillPayAutomaticPaymentDateFragment.showDaysDialog(paymentDateFragment,
                    Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_title),
                    dateOptionIndex);
          }
    }

    @Override
    public void onCancelled() {
        // nothing to do for now.
    }
}
