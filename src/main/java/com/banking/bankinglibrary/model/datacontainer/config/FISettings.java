/*
 * Maps an fiSettings XML element onto read-only string settings for check imaging, deposit-slip
 * imaging, verifying source funds on transfers and Reg DD display. Simple XML fills the private
 * fields directly, and the class has no setters and converts nothing, so callers get the raw text.
 * Every element is optional and strict is false, so a missing value reads back as null and unknown
 * elements are skipped.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "fiSettings", strict = false)
public class FISettings {

    @Path("depositSlipImageInfo")
    @Element(name = "depositSlipEnabled", required = false)
    private String depositSlipEnabled;

    /**
     * The three check imaging values are sibling children of one checkImageInfo wrapper element,
     * so each of these fields carries the same path.
     */
    @Path("checkImageInfo")
    @Element(name = "checkImagingEnabled", required = false)
    private String mCheckImagingEnabled;

    @Path("checkImageInfo")
    @Element(name = "checkImagingDaysToExpire", required = false)
    private String mCheckImagingDaysToExpire;

    @Path("checkImageInfo")
    @Element(name = "checkImagingFormat", required = false)
    private String mCheckImagingFormat;

    @Element(name = "transferVerifySourceFunds", required = false)
    private String mTransferVerifySourceFund;

    @Element(name = "displayRegDD", required = false)
    private String mDisplayRegDD;

    @Element(name = "regDDText", required = false)
    private String mRegDDText;

    public String getCheckImagingDaysToExpire() {
        return mCheckImagingDaysToExpire;
    }

    public String getCheckImagingEnabled() {
        return mCheckImagingEnabled;
    }

    public String getCheckImagingFormat() {
        return mCheckImagingFormat;
    }

    public String getDepositSlipImageEnabled() {
        return depositSlipEnabled;
    }

    public String getDisplayRegDD() {
        return mDisplayRegDD;
    }

    public String getRegDDText() {
        return mRegDDText;
    }

    public String getTransferVerifySourceFund() {
        return mTransferVerifySourceFund;
    }
}
