package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The registration resource: its status (OK, NOT_REGISTERED, PENDING, DISABLED or ERROR), the
 * terms to accept as Base64 XHTML, and the member's deposit limit.
 */
@Root(name = "Registration", strict = false)
public class RDCAcceptRegistrationDataContainer extends BaseDataContainer {

    @Element(name = "registrationStatus", required = false)
    private String mRegistrationStatus;

    @Element(name = "XHTML", required = false, data = true)
    private String mXHTML;

    @Element(name = "maxDepositAmount", required = false)
    private String mMaxDepositAmount;

    public String getRegistrationStatus() {
        return mRegistrationStatus;
    }

    public String getXHTML() {
        return mXHTML;
    }

    public String getMaxDepositAmount() {
        return mMaxDepositAmount;
    }
}
