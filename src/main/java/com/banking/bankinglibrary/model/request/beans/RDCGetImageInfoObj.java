package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;

/**
 * Asks for the front and back images of one deposited check (request 1052), by check ID and the
 * check's history status.
 */
public class RDCGetImageInfoObj extends BaseInfoObj {

    private String mRDCCheckId;
    private RemoteDepositStatus mStatus;

    public RDCGetImageInfoObj() {
        setRequestType(1052);
    }

    public String getmRDCCheckId() {
        return mRDCCheckId;
    }

    public void setmRDCCheckId(String rdcCheckId) {
        mRDCCheckId = rdcCheckId;
    }

    public RemoteDepositStatus getStatus() {
        return mStatus;
    }

    public void setStatus(RemoteDepositStatus status) {
        mStatus = status;
    }
}
