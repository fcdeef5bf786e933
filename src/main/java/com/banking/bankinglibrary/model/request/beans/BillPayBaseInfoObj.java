package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * Shared fields of bill pay requests: the priority the bill pay request service orders them by
 * (lower first), 2 unless setPriority changes it.
 */
public class BillPayBaseInfoObj extends BaseInfoObj {

    protected int mPriority = 2;

    public BillPayBaseInfoObj() {
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public BillPayBaseInfoObj(int requestType) {
        this();
        setRequestType(requestType);
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }
}
