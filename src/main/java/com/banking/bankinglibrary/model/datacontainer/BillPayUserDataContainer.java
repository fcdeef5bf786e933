/*
 * Simple XML model that reads two optional text elements of the bill pay user; other elements are
 * ignored because strict is false.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The bill pay user (1029): login id and e-mail address.
 */
@Root(strict = false)
public class BillPayUserDataContainer extends BaseDataContainer {
    /**
     * Either element may be absent, which leaves its getter returning null.
     */
    @Element(name = "loginId", required = false)
    private String mLoginId;
    @Element(name = "emailAddress", required = false)
    private String mEmailAddress;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getLoginId() {
        return mLoginId;
    }
}
