/*
 * Holds a payment date and an expected delivery date read from an XML BusinessDate element, and
 * turns their text into Date objects once parsing finishes. Instances are ordered by whichever of
 * the two dates the current payment model selects. The setters replace a Date directly and leave
 * the raw strings untouched.
 */
package com.banking.bankinglibrary.model.datacontainer.BusinessDate;

import android.text.TextUtils;

import app.banking.BusinessDateUtils;
import app.banking.DateFormatter;

import java.util.Date;

import app.session.SessionManager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "BusinessDate", strict = false)
public class BusinessDate implements Comparable<BusinessDate>  {

    @Element(name = "paymentDate", required = false)
    private String mStrPaymentDate;
    private Date mPaymentDate;

    @Element(name = "expectedDeliveryDate", required = false)
    private String mStrExpectedDeliveryDate;
    private Date mExpectedDeliveryDate;


    /**
     * Under SEND_ON the payment dates are compared and under DELIVER_BY the delivery dates. Any
     * other model returns 0, so every pair counts as equal and a stable sort keeps its input
     * order.
     */
    @Override
    public int compareTo(BusinessDate another) {
        SessionManager.getInstance();
        switch (BusinessDateUtils.getPaymentModel()) {
            case SEND_ON:
                return getPaymentDate().compareTo(another.getPaymentDate());
            case DELIVER_BY:
                return getExpectedDeliveryDate().compareTo(another.getExpectedDeliveryDate());
            default:
                return 0;
        }
    }

    /**
     * Simple XML calls this after it has filled the string fields. An empty or absent string is
     * not parsed, so its Date keeps whatever value it already had.
     */
    @Commit
    private void setDateInstances() {
        if (!TextUtils.isEmpty(mStrPaymentDate)) {
            mPaymentDate = DateFormatter.parse(mStrPaymentDate);
        }

        if (!TextUtils.isEmpty(mStrExpectedDeliveryDate)) {
            mExpectedDeliveryDate = DateFormatter.parse(mStrExpectedDeliveryDate);
        }
    }


    public Date getExpectedDeliveryDate() {
        return mExpectedDeliveryDate;
    }


    public Date getPaymentDate() {
        return mPaymentDate;
    }

    public void setExpectedDeliveryDate(Date expectedDeliveryDate) {
        mExpectedDeliveryDate = expectedDeliveryDate;
    }

    public void setPaymentDate(Date paymentDate) {
        mPaymentDate = paymentDate;
    }

}
