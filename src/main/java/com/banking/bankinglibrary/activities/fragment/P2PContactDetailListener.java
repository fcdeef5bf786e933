/*
 * Opens the contact details for the shown payment by handing its id, under p2p_key_contact_id, to
 * the host P2PActivity as request 1041.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

public final class P2PContactDetailListener implements View.OnClickListener {
    public final P2PPaymentDetailFragment fragment;

    public P2PContactDetailListener(P2PPaymentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int ctr = P2PPaymentDetailFragment.DEFAULT_VALUE;
        P2PPaymentDetailFragment f = fragment;

        Bundle args = new Bundle();
        // The host must be a P2PActivity, or the cast below throws.
        args.putString("p2p_key_contact_id", f.payment.getId());
        ((com.banking.bankinglibrary.activities.P2PActivity) f.getHostActivity()).processRequest(1041, args);
    }
}
