/*
 * Reads the inline list of quoted payments and picks the standard and next-day quotes out by
 * transfer speed. Each getter returns null when no quote of that speed came back.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The fee quotes of a payment (1038): one payment per transfer speed, with its fee.
 */
@Root(strict = false)
public class P2PPaymentFeeDataContainer extends BaseDataContainer {
    @ElementList(inline = true, entry = "P2PPayment", required = false)
    private List<P2PPaymentDataContainer> mPayments = new ArrayList<>();

    /**
     * Returns the first quote whose speed is the same enum constant. An empty list gives null, and
     * if two quotes share a speed, the later ones are never returned.
     */
    private P2PPaymentDataContainer findBySpeed(P2PTransferSpeedEnum speed) {
        for (P2PPaymentDataContainer payment : this.mPayments) {
            if (speed == payment.getTransferSpeed()) {
                return payment;
            }
        }
        return null;
    }

    /**
     * The expedited quote is the one whose speed is NEXT_DAY.
     */
    public P2PPaymentDataContainer getExpeditedPayment() {
        return findBySpeed(P2PTransferSpeedEnum.NEXT_DAY);
    }

    public P2PPaymentDataContainer getStandardPayment() {
        return findBySpeed(P2PTransferSpeedEnum.STANDARD);
    }
}
