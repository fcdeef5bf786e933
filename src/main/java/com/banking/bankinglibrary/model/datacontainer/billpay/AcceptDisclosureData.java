package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The body of a bill pay disclosure acceptance (1101): the id, type and time stamp of the
 * disclosure the user agreed to, as received with it.
 */
@Root(name = "AcceptDisclosure", strict = false)
public class AcceptDisclosureData extends BaseDataContainer {
    @Element(name = "disclosureId", required = false)
    private String disclosureId;
    @Element(name = "disclosureType", required = false)
    private String disclosureType;
    @Element(name = "timestamp", required = false)
    private String timestamp;

    public String getDisclosureId() {
        return disclosureId;
    }

    public void setDisclosureId(String disclosureId) {
        this.disclosureId = disclosureId;
    }

    public String getDisclosureType() {
        return disclosureType;
    }

    public void setDisclosureType(String disclosureType) {
        this.disclosureType = disclosureType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
