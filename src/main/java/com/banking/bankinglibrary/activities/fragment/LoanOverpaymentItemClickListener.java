/*
 * Applies the loan overpayment option chosen from a list to the transfer amount screen. The amount
 * row is shown or hidden depending on whether the option is a payoff or line-of-credit paydown,
 * and the amount is kept consistent with that choice.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.utils.TransferUtils;

public final class LoanOverpaymentItemClickListener implements AdapterView.OnItemClickListener {
    public final TransferAmountFragment fragment;

    public LoanOverpaymentItemClickListener(TransferAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TransferUtils.LoanOverpaymentDisplayOption previousOption = fragment.overpaymentOption;
        fragment.overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption) parent
                .getItemAtPosition(position);

        fragment.updateTransferTypeText();
        fragment.resetSelectionState();

        // A payoff or paydown option hides the amount row, sets the amount to "0.01" and marks it
        // as entered, so the user types nothing.
        if (TransferUtils.isPayoffOrLocPaydown(fragment.overpaymentOption)) {
            fragment.amountRow.setVisibility(View.GONE);
            fragment.transferTypeTopBorder.setVisibility(View.GONE);
            fragment.transferAmount = "0.01";
            fragment.amountEntered = true;
        } else {
            // The amount is reset to 0.00 only when leaving a payoff or paydown option. Switching
            // between two ordinary options keeps what the user typed; for example, 25.00 stays
            // 25.00.
            if (TransferUtils.isPayoffOrLocPaydown(previousOption)) {
                fragment.transferAmount = "0.00";
                fragment.amountInput.setAmount("0.00");
                fragment.amountEntered = false;
            }
            fragment.transferTypeTopBorder.setVisibility(View.VISIBLE);
            fragment.amountRow.setVisibility(View.VISIBLE);
        }
    }
}
