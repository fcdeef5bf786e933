/*
 * When the user picks a TIN account, builds an account-details request for that account's customer
 * and institution and hands it to the owning TransferAmountFragment, which sends it behind its
 * loading indicator.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import transfer.adapters.TinAccountListener;

public final class AccountSelectListener implements TinAccountListener {
    public final TransferAmountFragment parentFragment;

    public AccountSelectListener(TransferAmountFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public final void onAccountSelected(TINAccount clickedAccount) {
        int statementRequestCode = TransferAmountFragment.DEFAULT_CODE;
        AccountDetailsInfoObj detailsRequest = new AccountDetailsInfoObj();
        // The institution id comes from a string resource, so every request from this listener
        // carries the same FIID; only the customer id and the retail flag vary with the clicked
        // account.
        detailsRequest.setFIID(Utils.getStringResource(R.string.fiid));
        detailsRequest.setFICustomerId(clickedAccount.getProductUserGuid());
        detailsRequest.setRetailTinSelected(clickedAccount.isRetailTin());
        parentFragment.sendRequestWithLoading(detailsRequest);
    }
}
