/*
 * Reacts to a choice in the send-money account dialog by storing the chosen account on the
 * fragment; only a changed choice re-sets the amount text, reruns validation and requests fees
 * again. Every choice then dismisses the dialog, rebuilds the delivery-speed list, takes its first
 * entry as the default speed and refreshes the speed display.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

public final class P2PAccountItemClickListener implements AdapterView.OnItemClickListener {
    public final P2PSendMoneyFragment fragment;
    public final Dialog dialog;

    public P2PAccountItemClickListener(P2PSendMoneyFragment p2PSendMoneyFragment, Dialog dialog) {
        this.fragment = p2PSendMoneyFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        P2PAccountDataContainer accountDataContainer = (P2PAccountDataContainer) view.getTag();
        // Reference comparison, taken before setFromAccount replaces selectedAccount, so picking
        // the same container again skips the amount, validation and fee steps.
        boolean changedAccount = fragment.selectedAccount != accountDataContainer;

        // set the selected account for sending money
        fragment.setFromAccount(accountDataContainer);

        if (changedAccount) {
            // re-set the entered amount so it is processed again
            Editable amountText = fragment.amountControl.getText();
            fragment.amountControl.setText(amountText);

            // trigger the validation
            P2PSendMoneyFragment.validateAndProceed(fragment);

            // re-fee
            fragment.requestFees();
        }

        // dismiss the dialog
        dialog.dismiss();
        fragment.buildSpeedList();
        // A null list leaves selectedSpeed as it was before the display is refreshed.
        if (fragment.speedList != null) {
            // assign default speed to first item of the specified list
            fragment.selectedSpeed = ((P2PTransferSpeed) fragment.speedList.get(0)).getDeliverySpeed();
        }
        fragment.updateDeliverySpeed();
    }
}
