/*
 * One bean serves the list, the create/edit and the delete calls, and the caller must pass the
 * request type because there is no default constructor. It carries the institution and customer
 * IDs and, when one subscription is targeted, that subscription's ID.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Request bean of the scheduled transfer requests: list (1067), create/edit (1068), delete (1069).
 */
public class ScheduledTransferInfoObj extends BaseInfoObj {

    private String mStrFIID;
    private String mStrFICustomerId;
    /**
     * Stays null unless set, and nothing here checks it against the request type.
     */
    private String mSubscriptionId;

    public ScheduledTransferInfoObj(int requestType) {
        setRequestType(requestType);
    }

    public String getFIID() {
        return mStrFIID;
    }

    public void setFIID(String fiid) {
        mStrFIID = fiid;
    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mStrFICustomerId = fiCustomerId;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }
}
