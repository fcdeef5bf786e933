package com.banking.bankinglibrary.model.datacontainer.billpay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One bill pay disclosure: its id, type and time stamp (sent back when accepted), whether the
 * user must agree to it and the address of its document (shown in the disclosures screen).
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

    @Element(name = "url", required = false)
    private String url;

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

    public String getUrl() {
        return url;
    }
}
