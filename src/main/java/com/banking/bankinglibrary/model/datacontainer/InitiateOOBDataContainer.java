package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * State of a pending out-of-band verification, polled by OOBPollingService: the MFA status
 * (INITIATED while waiting) and the number of invalid attempts so far.
 */
@Root(name = "MFA", strict = false)
public class InitiateOOBDataContainer extends BaseDataContainer {

    @Element(name = "MFAInfo", required = false)
    private MFAInfo mfaInfo;

    @Element(name = "invalidAttempts", required = false)
    private int mInvalidAttempts;

    public String getMFAStatus() {
        return mfaInfo != null ? mfaInfo.getStatus() : null;
    }

    public int getInvalidAttempts() {
        return mInvalidAttempts;
    }
}
