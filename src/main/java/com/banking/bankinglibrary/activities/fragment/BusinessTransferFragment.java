package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChooserDialogFragment;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

import app.session.SessionManager;
import transfer.adapters.TinAccountListener;

/**
 * The transfer page of a business user with a TIN account selected (TransferActivity shows it in
 * place of the tabs). It is the transfer page, except that the From and To rows open the TIN
 * chooser (TinChooserDialogFragment, tag TRANSFER_TIN_ACCT_CHOOSER_DIALOG): the accounts of each
 * TIN, grouped by TIN. Picking an account there sets the row (ActionClickListener, through the
 * chooser's CallbackDispatcher on this page); picking a TIN that has no accounts records that TIN.
 */
public class BusinessTransferFragment extends TransferAmountFragment implements TinAccountListener {

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fromAccountRow.setOnClickListener(v -> showTinChooser(100));
        toAccountRow.setOnClickListener(v -> showTinChooser(101));
    }

    /** Opens the TIN chooser for the source (100) or the destination (101) account. */
    public final void showTinChooser(final int mode) {
        final TinChooserDialogFragment chooser = new TinChooserDialogFragment();
        chooser.setMode(mode);
        chooser.tinListenerDelegate = this;
        chooser.acctListenerDelegate = new CallbackDispatcher(this, 1);
        chooser.show(requireActivity().getSupportFragmentManager(), "TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
    }

    @Override
    public void onAccountSelected(final TINAccount tinAccount) {
        SessionManager.getInstance().tinAccounts.setSelectedTINAccountForSRT(tinAccount);
    }
}
