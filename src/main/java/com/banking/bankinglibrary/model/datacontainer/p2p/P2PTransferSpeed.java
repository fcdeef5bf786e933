package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.io.Serializable;

/**
 * A delivery speed offered for a payment, with the fee text shown beside it.
 */
public class P2PTransferSpeed implements Serializable {
    private final P2PTransferSpeedEnum mDeliverySpeed;
    private final String mFeeAmount;

    public P2PTransferSpeed(P2PTransferSpeedEnum deliverySpeed, String feeAmount) {
        this.mDeliverySpeed = deliverySpeed;
        this.mFeeAmount = feeAmount;
    }

    public P2PTransferSpeedEnum getDeliverySpeed() {
        return this.mDeliverySpeed;
    }

    public String getFeeAmount() {
        return this.mFeeAmount;
    }
}
