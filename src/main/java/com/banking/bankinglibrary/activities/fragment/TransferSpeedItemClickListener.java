/*
 * Item click handler for the send-money delivery-speed dialog. It stores the clicked speed on the
 * fragment, calls updateDeliverySpeed, and closes the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

public final class TransferSpeedItemClickListener implements AdapterView.OnItemClickListener {
    public final P2PSendMoneyFragment fragment;
    public final Dialog dialog;

    public TransferSpeedItemClickListener(final P2PSendMoneyFragment fragment, final Dialog speedDialog) {
        this.fragment = fragment;
        this.dialog = speedDialog;
    }

    @Override
    public final void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
        // The clicked position indexes speedList directly, so the dialog's items must follow that
        // list's order. Each entry must be a P2PTransferSpeed, or the cast fails.
        fragment.selectedSpeed = ((P2PTransferSpeed) fragment.speedList.get(arg2)).getDeliverySpeed();
        fragment.updateDeliverySpeed();
        dialog.dismiss();
    }
}
