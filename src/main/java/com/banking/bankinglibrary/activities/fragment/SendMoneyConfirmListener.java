/*
 * Confirms a person-to-person payment from the send-money popup. After an analytics event, it
 * checks the fragment's amount and account, packs the fragment's payment fields into a Bundle and
 * passes them to the host activity as request 1037. Whether or not anything was sent, the popup
 * closes and the fragment's dialogShowing flag is cleared.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;

public final class SendMoneyConfirmListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;
    public final Dialog dialog;

    public SendMoneyConfirmListener(P2PSendMoneyFragment sendMoneyFragment, Dialog popDialog) {
        fragment = sendMoneyFragment;
        dialog = popDialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_ENTRY);
        // BigDecimal.compareTo returns -1, 0 or 1, so the >= 1 test admits only amounts above
        // zero; an amount of 0.00, no amount, or no selected account sends nothing.
        boolean goodToSend = ((fragment.selectedAmount != null) && fragment.selectedAmount.getAmount().compareTo(BigDecimal.ZERO) >= 1) && fragment.selectedAccount != null;

        if (goodToSend) {
            Utils.logIfEnabled();
            P2PTransferSpeedEnum transferSpeed = fragment.selectedSpeed;
            Bundle paymentInfo = new Bundle();
            paymentInfo.putString("p2p_key_payment_fromaccountid", fragment.selectedAccount.getId());
            paymentInfo.putString("p2p_key_payment_amount", fragment.selectedAmount.getAmount().toString());
            paymentInfo.putString("p2p_key_payment_message", fragment.message);
            // The token type and transfer speed go in as Serializable values, so the receiver has
            // to read them with getSerializable rather than getString.
            paymentInfo.putSerializable("p2p_key_payment_tokentype", fragment.contactEntry.getType());
            paymentInfo.putString("p2p_key_payment_tokenid", fragment.contactEntry.getContactTokenId());
            paymentInfo.putSerializable("p2p_key_payment_transferspeed", transferSpeed);
            paymentInfo.putString("p2p_key_payment_secondfactortoken", fragment.secondFactorToken);
            fragment.activity3.processRequest(1037, paymentInfo);
        }

        dialog.dismiss();
        fragment.dialogShowing = false;
    }
}
