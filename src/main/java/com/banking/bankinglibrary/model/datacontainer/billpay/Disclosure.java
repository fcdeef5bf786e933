package com.banking.bankinglibrary.model.datacontainer.billpay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One bill pay disclosure: its id, type and time stamp (sent back when accepted) and whether the
 * user must agree to it.
 */
@Root(name = "disclosure", strict = false)
public class Disclosure {

    @Element(name = "disclosureId", required = false)
    private String disclosureId;

    @Element(name = "disclosureType", required = false)
    private String disclosureType;

    @Element(name = "timestamp", required = false)
    private String timestamp;

    @Element(name = "agreementRequired", required = false)
    private boolean agreementRequired;

    public String getDisclosureId() {
        return disclosureId;
    }

    public String getDisclosureType() {
        return disclosureType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isAgreementRequired() {
        return agreementRequired;
    }
}
