package com.banking.bankinglibrary.model.datacontainer.useroffers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One cash-back payment of a redeemed offer: the amount paid and the date it was paid on. */
@Root(name = "redemptionInfo", strict = false)
public class RedemptionInfo
{
    @Element(name = "redeemedAmount", required = false)
    private String mRedeemedAmount;

    @Element(name = "paidDate", required = false)
    private String mPaidDate;

    public String getRedeemedAmount()
    {
        return mRedeemedAmount;
    }

    public String getPaidDate()
    {
        return mPaidDate;
    }
}
