/*
 * Handles a pick in the frequency list dialog. It closes the dialog and, for a recurring rule,
 * maps the list position to the selectable frequencies, stores the enum in the view model and its
 * name in the rule, and then re-evaluates the setup button. The frequency row is refreshed for
 * every rule type.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import java.util.List;

public final class FrequencyItemClickListener implements AdapterView.OnItemClickListener
{
    public final BillPayAutomaticPaymentFragment fragment;


    public FrequencyItemClickListener(final BillPayAutomaticPaymentFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) // @formatter:off
    {
        BillPayAutomaticPaymentFragment fragment = this.fragment;
        fragment.dismissContentDialog();
        if (PaymentRule.RuleType.RECURRING == fragment.paymentRuleViewModel.getRuleType()) {
            final BillPayRecurringRuleViewModel viewModel = fragment.paymentRuleViewModel.recurringRuleViewModel;
            final List<BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum> selectableFrequencies =
                    BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.getSelectableFrequencies();
            // Out-of-range positions store nothing but still refresh the button and the row. For
            // example, with three selectable frequencies, position 3 changes nothing.
            if (pos >= 0 && selectableFrequencies.size() > pos) {
                final BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum frequency = selectableFrequencies.get(pos);
                viewModel.frequency = frequency;
                // The rule stores the enum constant's name() string, so renaming a constant
                // changes the stored frequency value.
                viewModel.rule.setFrequency(frequency.name());
            }
            fragment.refreshSetupButtonState();
        }
        fragment.updateFrequencyRow();
    }
}
