package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The member's registration for mobile deposit: everything of the registration resource, plus the
 * deposit session, the capture library to use (MANUAL or an automatic one), the image settings the
 * capture screens take, and the accounts a check may be deposited to.
 */
@Root(name = "Registration", strict = false)
public class RDCRegistrationDataContainer extends RDCAcceptRegistrationDataContainer {

    @Element(name = "sessionId", required = false)
    private String mSessionId;

    @Element(name = "library", required = false)
    private String mLibrary;

    @Element(name = "compressionQuality", required = false)
    private String mCompressionQuality;

    @Element(name = "imageMaxPixelWidth", required = false)
    private String mImageMaxPixelWidth;

    @Element(name = "imageFormat", required = false)
    private String mImageFormat;

    @Element(name = "Accounts", required = false)
    private AccountDetailsDataContainer mAccountDetailsDataContainer;

    public String getSessionId() {
        return mSessionId;
    }

    public String getLibrary() {
        return mLibrary;
    }

    public String getCompressionQuality() {
        return mCompressionQuality;
    }

    public String getImageMaxPixelWidth() {
        return mImageMaxPixelWidth;
    }

    public String getImageFormat() {
        return mImageFormat;
    }

    public AccountDetailsDataContainer getAccountDetailsDataContainer() {
        return mAccountDetailsDataContainer;
    }
}
