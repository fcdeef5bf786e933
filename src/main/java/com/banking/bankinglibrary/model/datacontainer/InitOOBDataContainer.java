package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Answer to starting out-of-band verification (requests 1026/1027): the MFA info with the
 * destinations the code was sent to. setContactInfo picks the SMS and the voice destination out of
 * them (the last of each protocol wins).
 */
@Root(name = "MFA", strict = false)
public class InitOOBDataContainer extends BaseDataContainer {

    @Element(name = "MFAInfo", required = false)
    private MFAInfo mfaInfo;

    private ContactInfo mSmsContactInfo;
    private ContactInfo mCallContactInfo;

    public MFAInfo getMfaInfo() {
        return mfaInfo;
    }

    public void setMfaInfo(MFAInfo mfaInfo) {
        this.mfaInfo = mfaInfo;
    }

    @Commit
    public void setContactInfo() {
        mSmsContactInfo = null;
        mCallContactInfo = null;
        if (mfaInfo == null || mfaInfo.getDestinations() == null) {
            return;
        }
        for (ContactInfo info : mfaInfo.getDestinations()) {
            if (info == null || info.getProtocol() == null) {
                continue;
            }
            if ("SMS".equalsIgnoreCase(info.getProtocol())) {
                mSmsContactInfo = info;
            } else if ("VOICE".equalsIgnoreCase(info.getProtocol())) {
                mCallContactInfo = info;
            }
        }
    }

    public ContactInfo getSMSContactInfo() {
        return mSmsContactInfo;
    }

    public ContactInfo getCallContactInfo() {
        return mCallContactInfo;
    }
}
