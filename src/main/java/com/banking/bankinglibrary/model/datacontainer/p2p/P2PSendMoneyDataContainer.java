package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The send-money response: a root element around the one payment made.
 */
@Root(strict = false)
public class P2PSendMoneyDataContainer extends BaseDataContainer {
    @Element(name = "P2PPayment", required = false)
    private P2PPaymentDataContainer mPayment;

    public P2PPaymentDataContainer getPayment() {
        return this.mPayment;
    }
}
