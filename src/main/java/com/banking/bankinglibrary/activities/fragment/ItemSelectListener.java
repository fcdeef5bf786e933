/*
 * Handles a tap in one of BillPayFragment's bottom-sheet lists. The sheet is closed first, then
 * the tapped position is mapped back to the fragment's funding-account or payee list, depending on
 * the selection type fixed at construction. A funding account is only stored on the fragment,
 * while a payee is stored and also sets off a business-date request for that payee.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import app.session.SessionManager;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final BillPayFragment billPayFragment;
    /**
     * 1001 selects from funding accounts and 1000 from payees; any other value only closes the
     * sheet.
     */
    public final int selectionType;

    public ItemSelectListener(BillPayFragment billPayFragment, int selectionType) {
        this.billPayFragment = billPayFragment;
        this.selectionType = selectionType;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
        Payee nextPayee;
        if (billPayFragment.bottomSheetDialog != null) {
            billPayFragment.bottomSheetDialog.dismiss();
        }

        FundingAccount oldAccount;
        if (selectionType == 1001) {
            oldAccount = null;
            // A missing list or an out-of-range position leaves null, and that null is passed to
            // setFundingAccount as it is.
            if (billPayFragment.fundingAccounts != null && position >= 0 && position < billPayFragment.fundingAccounts.size()) {
                oldAccount = billPayFragment.fundingAccounts.get(position);
            }
            billPayFragment.setFundingAccount(oldAccount);
        } else if (selectionType == 1000) {
            nextPayee = null;
            if (billPayFragment.payees != null && position >= 0 && position < billPayFragment.payees.size()) {
                nextPayee = billPayFragment.payees.get(position);
            }
            billPayFragment.setPayee(nextPayee);
            billPayFragment.sendRequestWithLoading(billPayFragment.buildBusinessDateRequest(nextPayee.getPayeeId(), SessionManager.getInstance()));
        }
    }
}
