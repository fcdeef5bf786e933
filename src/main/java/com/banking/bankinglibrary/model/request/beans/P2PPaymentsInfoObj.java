/*
 * Describes one page of the customer's P2P payments: the customer id, the page offset and limit,
 * and a flag asking for a total count. The constructor stamps type 1036 with the generic wait
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Request for a page of the P2P payments (1036).
 */
public class P2PPaymentsInfoObj extends P2PBaseInfoObj {

    protected String mFICustomerId;

    private int mPageOffset;
    private int mPageLimit;
    /**
     * Named after contacts but holds the total-count flag for this payments page; both page ints
     * default to 0 with no range check.
     */
    private boolean mReturnTotalContactCount;

    public int getPageLimit() {
        return mPageLimit;
    }

    public int getPageOffset() {
        return mPageOffset;
    }

    public boolean isReturnTotalContactCount() {
        return mReturnTotalContactCount;
    }

    public void setPageLimit(int pageLimit) {
        mPageLimit = pageLimit;
    }

    public void setPageOffset(int pageOffset) {
        mPageOffset = pageOffset;
    }

    public void setReturnTotalContactCount(boolean returnTotalContactCount) {
        mReturnTotalContactCount = returnTotalContactCount;
    }

    public P2PPaymentsInfoObj() {
        setRequestType(1036);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }
}
