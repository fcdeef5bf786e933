/*
 * Starts the out-of-band flow that resolves a P2P payment. It picks the token the payment was sent
 * to, with phone first, then email, then account, and passes that token and its type to the host
 * P2PActivity. The contact, amount, payment id and a transaction id go along with it. Nothing
 * happens when no payment is shown or when none of the three tokens is set.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.text.TextUtils;
import android.view.View;

import app.session.SessionManager;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

public final class P2PResolvePaymentListener implements View.OnClickListener {
    public final P2PPaymentDetailFragment fragment;

    public P2PResolvePaymentListener(P2PPaymentDetailFragment src) { this.fragment = src; }

    @Override
    public void onClick(View v) {
        P2PPaymentDetailFragment f = fragment;
        // Without a bound payment there is nothing to resolve.
        if (f.payment == null) return;

        SessionManager sm = SessionManager.getInstance();
        String userDataCtx = P2PUserDataContainer.class.getName();
        P2PUserDataContainer userData = (P2PUserDataContainer) sm.getDataContainer(userDataCtx);

        // The session's OOB transaction id is used when the user data container exists; otherwise
        // the payment id also serves as the transaction id.
        String trxId = userData != null ? userData.getOOBTrnxId() : f.payment.getId();

        String phone = f.payment.getSentToPhoneToken();
        String value;
        P2PContactTokenTypeEnum type;
        // A payment that has both a phone and an email token resolves by phone, because phone is
        // checked first.
        if (!TextUtils.isEmpty(phone)) {
            value = f.payment.getSentToPhoneToken();
            type = P2PContactTokenTypeEnum.PHONE_TOKEN;
        } else {
            String email = f.payment.getSentToEmailToken();
            if (!TextUtils.isEmpty(email)) {
                value = f.payment.getSentToEmailToken();
                type = P2PContactTokenTypeEnum.EMAIL_TOKEN;
            } else {
                String account = f.payment.getSentToAccountToken();
                if (!TextUtils.isEmpty(account)) {
                    value = f.payment.getSentToAccountToken();
                    type = P2PContactTokenTypeEnum.ACCOUNT_TOKEN;
                } else {
                    value = null;
                    type = null;
                }
            }
        }

        // The check comes before tracking, so analytics record only resolutions that are actually
        // launched.
        if (value == null) return;
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_RESOLVE_PAYMENT_INIT);
        ((com.banking.bankinglibrary.activities.P2PActivity) f.getHostActivity()).startOobActivity(f.payment.getSentToContact(),
                value, type,
                f.payment.getAmount(),
                f.payment.getId(),
                trxId);
    }
}
