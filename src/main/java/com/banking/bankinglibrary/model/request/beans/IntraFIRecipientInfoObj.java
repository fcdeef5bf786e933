package com.banking.bankinglibrary.model.request.beans;

/**
 * Intra-FI recipient requests: the list (1061), one recipient (1062) or its deletion (1063), as
 * given to the constructor. FI id, customer id and recipient id fill the URL.
 */
public class IntraFIRecipientInfoObj extends BaseInfoObj {

    private String mFIID;
    private String mFICustomerId;
    private String mRecipientId;

    public IntraFIRecipientInfoObj(int requestType) {
        setRequestType(requestType);
    }

    public String getFIID() {
        return mFIID;
    }

    public void setFIID(String fiid) {
        mFIID = fiid;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }

    public String getRecipientId() {
        return mRecipientId;
    }

    public void setRecipientId(String recipientId) {
        mRecipientId = recipientId;
    }
}
