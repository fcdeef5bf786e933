package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Request for the payment history of a payee (1075): sent as the body of the scheduled bills
 * query (see ScheduledBillRequest.PaymentQuery), its filter naming the payee.
 */
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
@Root(name = "PaymentQuery", strict = false)
public class BillPayPayeePaymentHistoryInfoObj extends BillPayBaseInfoObj {

    @Element(name = "payeeId", required = false)
    @Path("filter")
    private String mPayeeId;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    public BillPayPayeePaymentHistoryInfoObj() {
        super(1075);
    }
}
