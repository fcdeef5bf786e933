package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import java.text.DateFormat;

/**
 * The standard (no fee) delivery option of a bill payment: its method label and the business
 * dates it is paid and delivered on.
 */
public class StandardPaymentOption {

    private final String mDeliveryMethod;
    private final BusinessDate mDeliveryDate;

    public StandardPaymentOption(final String deliveryMethod, final BusinessDate deliveryDate) {
        mDeliveryMethod = deliveryMethod;
        mDeliveryDate = deliveryDate;
    }

    public String getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public BusinessDate getDeliveryDate() {
        return mDeliveryDate;
    }

    /** The payment date as shown (medium style), or "" when there is none. */
    public String getDisplayValue() {
        if (mDeliveryDate == null || mDeliveryDate.getPaymentDate() == null) {
            return "";
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(mDeliveryDate.getPaymentDate());
    }
}
