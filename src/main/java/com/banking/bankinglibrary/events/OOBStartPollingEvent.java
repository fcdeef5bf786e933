package com.banking.bankinglibrary.events;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

/**
 * Asks the OOB host to start polling for the verification sent to the chosen contact.
 */
public class OOBStartPollingEvent
{
    private final ContactInfo mContactInfo;

    public OOBStartPollingEvent(ContactInfo contactInfo)
    {
        mContactInfo = contactInfo;
    }

    public final ContactInfo getContactInfo()
    {
        return mContactInfo;
    }
}
