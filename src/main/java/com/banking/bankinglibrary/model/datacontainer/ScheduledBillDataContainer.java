package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The scheduled bill payments (1009); marked invalidated when a payment changes, so the list is
 * fetched again.
 */
@Root(strict = false)
public class ScheduledBillDataContainer extends BaseDataContainer {
    @ElementList(name = "Payments", required = false)
    private List<Payment> mPaymentList = new ArrayList<>();

    private boolean mInvalidated;

    public List<Payment> getPaymentList() {
        return mPaymentList;
    }

    public boolean isInvalidated() {
        return mInvalidated;
    }

    public void setInvalidated(boolean invalidated) {
        mInvalidated = invalidated;
    }
}
