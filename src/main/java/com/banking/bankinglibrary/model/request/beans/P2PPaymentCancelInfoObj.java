/*
 * Payment-cancel request (type 1041), written as a P2PPayment element. setData first lets the
 * parent handle the Bundle, then takes the payment id from it.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.banking.example/p2p/cdm/v1")
@Root(name = "P2PPayment", strict = false)
public class P2PPaymentCancelInfoObj extends P2PPaymentPostInfoObj {

    /**
     * The value is the same string as the contact id key in P2PContactPostInfoObj, so the payment
     * id is read from that key.
     */
    public static final String P2P_KEY_PAYMENT_CANCEL_ID = "p2p_key_contact_id";

    public P2PPaymentCancelInfoObj() {
        setRequestType(1041);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    @Override
    public void setData(final Bundle data) {
        super.setData(data);

        setPaymentID(data.getString(P2P_KEY_PAYMENT_CANCEL_ID));
        getPaymentID();
        Utils.logIfEnabled();
    }
}
