/*
 * Handles taps on the list of ways a recurring bill payment can end. The tapped row's CompositeKey
 * is read from the fragment's configItems, and its firstKey is turned into a
 * RecurringRuleUntilEnum constant. The constant's ordinal picks the action. Ordinal 0 records the
 * choice with a null value and calls setResultAndFinish straight away. Ordinal 1 opens the
 * number-of-payments dialog. Ordinal 2 opens a DatePickerFragment whose chosen date goes to the
 * fragment's endDateListener.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.activities.fragment.dialogFragments.DatePickerFragment;
import com.banking.bankinglibrary.components.CompositeKey;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import java.util.Date;

public final class BillPayEndConfigurationItemClickListener implements AdapterView.OnItemClickListener {
    public final BillPayAutomaticPaymentEndConfigurationsFragment fragment;

    public BillPayEndConfigurationItemClickListener(BillPayAutomaticPaymentEndConfigurationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillPayAutomaticPaymentEndConfigurationsFragment endConfigsFragment = fragment;
        // A position outside configItems, such as -1 or configItems.size(), is ignored and nothing
        // happens.
        if (position >= 0 && position < endConfigsFragment.configItems.size()) {
            CompositeKey compositeKey = endConfigsFragment.configItems.get(position);
            // valueOf throws IllegalArgumentException unless firstKey is exactly a constant's
            // name. An ordinal above 2 matches no case and does nothing.
            switch (BillPayRecurringRuleViewModel.RecurringRuleUntilEnum.valueOf(compositeKey.firstKey).ordinal()) {
                case 0:
                    endConfigsFragment.updateConfigItem(compositeKey, null);
                    BillPayAutomaticPaymentEndConfigurationsFragment.setResultAndFinish(endConfigsFragment);
                    break;

                case 1:
                    BillPayAutomaticPaymentEndConfigurationsFragment.showNumberOfPaymentsDialog(endConfigsFragment);
                    break;

                case 2:
                    // The picker is limited to the range from minEndDate to maxEndDate held on the
                    // fragment.
                    long minDate = endConfigsFragment.minEndDate;
                    long maxDate = endConfigsFragment.maxEndDate;
                    Date initialDate = endConfigsFragment.recurringRuleViewModel.getEndDate();
                    // With no end date chosen yet, the picker opens on the start date instead.
                    if (initialDate == null) {
                        initialDate = endConfigsFragment.recurringRuleViewModel.getStartDate();
                    }
                    // This local name shadows the listener's fragment field, so from here on the
                    // host fragment is reached only through endConfigsFragment.
                    DatePickerFragment fragment = new DatePickerFragment();
                    fragment.dateSetListener = endConfigsFragment.endDateListener;
                    Bundle args = new Bundle();
                    args.putLong("minimum_date", minDate);
                    args.putLong("maximum_date", maxDate);
                    args.putSerializable("initial_date", initialDate);
                    fragment.setArguments(args);
                    fragment.show(endConfigsFragment.getActivity().getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
            }
        }
    }
}
