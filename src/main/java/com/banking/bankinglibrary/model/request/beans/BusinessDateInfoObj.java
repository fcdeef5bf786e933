package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Bill pay business dates (request 1031) for a payee between a start and an end date.
 */
@Root(name = "businessDateQuery", strict = false)
public class BusinessDateInfoObj extends BillPayBaseInfoObj {

    @Element(name = "payeeId", required = false)
    private final String mPayeeId;

    @Element(name = "startDate", required = false)
    private final String mStartDate;

    @Element(name = "endDate", required = false)
    private final String mEndDate;

    public BusinessDateInfoObj(String payeeId, String startDate, String endDate) {
        mPayeeId = payeeId;
        mStartDate = startDate;
        mEndDate = endDate;
        setRequestType(1031);
    }
}
