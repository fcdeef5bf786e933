package com.banking.bankinglibrary.model.request.beans;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Common base of the request beans: the request type (one of BaseRequestCreator.REQUEST_*), an id
 * unique to this bean, under which the SessionManager keeps it and its listener while the request
 * runs, and the message shown while it loads.
 */
public class BaseInfoObj {

    private static final AtomicLong sLastRequestId = new AtomicLong(System.currentTimeMillis());

    private final long mRequestId = sLastRequestId.incrementAndGet();
    private int mRequestType;
    private int mLoadingStatusMessageId;

    public long getRequestId() {
        return mRequestId;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public int getLoadingStatusMessageId() {
        return mLoadingStatusMessageId;
    }

    public void setLoadingStatusMessageId(int loadingStatusMessageId) {
        mLoadingStatusMessageId = loadingStatusMessageId;
    }
}
