/*
 * Applies a loan overpayment option chosen from the transfers list. It updates the transfer type
 * text and shows or hides the amount row depending on whether the option is a payoff or
 * line-of-credit paydown.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.utils.TransferUtils;

public final class TransfersOverpaymentListener implements AdapterView.OnItemClickListener {
    public final TransferAmountFragment fragment;

    public TransfersOverpaymentListener(TransferAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Save previously selected option before updating fragment.overpaymentOption
        TransferUtils.LoanOverpaymentDisplayOption previousOption = fragment.overpaymentOption;

        fragment.overpaymentOption = (TransferUtils.LoanOverpaymentDisplayOption) parent
                .getItemAtPosition(position);
        fragment.updateTransferTypeText();

        // A payoff or paydown option hides the amount row and sets the amount to "0.01".
        if (TransferUtils.isPayoffOrLocPaydown(fragment.overpaymentOption)) {
            fragment.amountRow.setVisibility(View.GONE);
            fragment.transferTypeTopBorder.setVisibility(View.GONE);
            fragment.transferAmount = "0.01";
        } else {
            // The amount and its input are reset to 0.00 only when leaving a payoff or paydown
            // option. Moving between other options keeps the typed amount; for example, 40.00
            // stays 40.00.
            if (TransferUtils.isPayoffOrLocPaydown(previousOption)) {
                fragment.transferAmount = "0.00";

                fragment.amountInput.setAmount("0.00");
            }
            fragment.transferTypeTopBorder.setVisibility(View.VISIBLE);
            fragment.amountRow.setVisibility(View.VISIBLE);
        }
    }
}
