package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Request info starting an out-of-band (OOB) verification to new phone numbers (1026).
 */
public class InitOOBwithNewDestInfoObj extends BaseInfoObj {
    private final List<ContactInfo> mContactInfoList = new ArrayList<>();

    public InitOOBwithNewDestInfoObj() {
        setRequestType(1026);
    }

    public void addContactInfo(ContactInfo contactInfo) {
        mContactInfoList.add(contactInfo);
    }

    public List<ContactInfo> getContactInfoList() {
        return mContactInfoList;
    }
}
