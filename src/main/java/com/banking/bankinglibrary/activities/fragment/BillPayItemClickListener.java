/*
 * Handles a tap in the funding-account list shown by the automatic-payment fragment. It closes the
 * fragment's content dialog and stores the chosen account, or null, on the payment-rule view
 * model. It then redraws the pay-from row and the setup button from that state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.List;

/**
 * Delegates a selected funding account back to the automatic-payment fragment model
 * and refreshes the setup UI.
 */
public final class BillPayItemClickListener implements AdapterView.OnItemClickListener {
    public final BillPayAutomaticPaymentFragment fragment;

    public BillPayItemClickListener(BillPayAutomaticPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int selected_index = BillPayAutomaticPaymentFragment.FLAG_NONE;
        BillPayAutomaticPaymentFragment fragment = this.fragment;
        fragment.dismissContentDialog();
        BillPayPaymentRuleViewModel model = fragment.paymentRuleViewModel;
        List<FundingAccount> accounts = fragment.fundingAccounts;
        // A null list or a position outside the fragment's account list clears the funding account
        // instead of throwing. For example, position 3 with two accounts stores null.
        model.setFundingAccount(accounts != null && position >= 0 && position < accounts.size() ? fragment.fundingAccounts.get(position) : null);
        fragment.updatePayFromRow();
        fragment.refreshSetupButtonState();
    }
}
