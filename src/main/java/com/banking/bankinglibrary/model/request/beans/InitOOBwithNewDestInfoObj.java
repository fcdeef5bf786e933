/*
 * Gathers new contact destinations for an out-of-band check and stamps request type 1026. Contacts
 * are appended one at a time, and Simple XML writes them as destination entries under a
 * destinations element of an InitiateOOB root.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Request info starting an out-of-band (OOB) verification to new phone numbers (1026).
 */
@Root(name = "InitiateOOB", strict = false)
public class InitOOBwithNewDestInfoObj extends BaseInfoObj {
    /**
     * Starts empty rather than null, so addContactInfo can append without a check.
     */
    @Path("destinations")
    @ElementList(entry = "destination", inline = true, required = false)
    private List<ContactInfo> mContactInfoList = new ArrayList<>();

    public InitOOBwithNewDestInfoObj() {
        setRequestType(1026);
    }

    public void addContactInfo(ContactInfo contactInfo) {
        mContactInfoList.add(contactInfo);
    }

    /**
     * Returns the live list, so changes a caller makes to it show up in the request.
     */
    public List<ContactInfo> getContactInfoList() {
        return mContactInfoList;
    }
}
