package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.CompositeKey;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;

/**
 * Handle selecting an option from a list of options that can be applied to Automatic Payment Rules.
 */
public final class AutomaticPaymentDateClickListener implements AdapterView.OnItemClickListener {
  /**
   * The BillPayAutomaticPaymentDateFragment in which this click listener is implemented.
   */
  public final BillPayAutomaticPaymentDateFragment fragment;

  /**
   * Constructor for the click listener.
   *
   * @param fragment BillPayAutomaticPaymentDateFragment in which this click listener is implemented.
   */
  public AutomaticPaymentDateClickListener(BillPayAutomaticPaymentDateFragment fragment) {
    super();
    this.fragment = fragment;
  }

  /**
   * Update current option selection to the user's selection.
   */
  @Override
  public void onItemClick(AdapterView<?> parentView, View selectedItem, int position, long id) {
    // The position is checked against options so that clicks on rows outside the option list, such
    // as headers or footers, are ignored.
    if ((position >= 0) && (position < this.fragment.options.size())) {
      CompositeKey selectedKey = this.fragment.options.get(position);
      BillPayAutomaticPaymentDateFragment localFragment = this.fragment;

      // Selecting the "Prior to Due Date" option opens the days dialog
      if (BillPayAutomaticRuleViewModel.getPriorToDueText(localFragment.selectedDays).equals(selectedKey.secondKey)) {
        BillPayAutomaticPaymentDateFragment.showDaysDialog(
            this.fragment, Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_title), position);
      } else {
        // Other options clear the days-before value first so that a stale prior-to-due count is
        // not kept.
        this.fragment.updateDaysBeforeDueDate("");
        this.fragment.selectOption(position);
        BillPayAutomaticPaymentDateFragment.applySelectedOption(this.fragment, position);
      }
    }
  }
}
