package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Result of processing a check image or of depositing the check: the deposit session, the
 * registration status, the warnings (codes and messages, paired by position), which side the
 * warnings are about, and for a deposit its status (ACCEPTED, HELD_FOR_REVIEW ...), status message
 * and confirmation number.
 */
@Root(name = "CheckImage", strict = false)
public class RDCImageProcessDataContainer extends BaseDataContainer {

    @Element(name = "sessionId", required = false)
    private String mSessionId;

    @Element(name = "registerStatus", required = false)
    private String mRegisterStatus;

    @ElementList(name = "warningCodes", entry = "warningCode", required = false)
    private List<String> mWarningCodes = new ArrayList<>();

    @ElementList(name = "warningMessages", entry = "warningMessage", required = false)
    private List<String> mWarningMessage = new ArrayList<>();

    @Element(name = "showBackImage", required = false)
    private boolean mShowBackImage;

    @Element(name = "depositStatus", required = false)
    private String mDepositStatus;

    @Element(name = "depositStatusMessage", required = false)
    private String mDepositStatusMessage;

    @Element(name = "confirmationNumber", required = false)
    private String mConfirmationNumber;

    public String getSessionId() {
        return mSessionId;
    }

    public String getRegisterStatus() {
        return mRegisterStatus;
    }

    public List<String> getWarningCodes() {
        return mWarningCodes;
    }

    public List<String> getWarningMessage() {
        return mWarningMessage;
    }

    public boolean shouldShowBackImage() {
        return mShowBackImage;
    }

    public String getDepositStatus() {
        return mDepositStatus;
    }

    public String getDepositStatusMessage() {
        return mDepositStatusMessage;
    }

    public String getConfirmationNumber() {
        return mConfirmationNumber;
    }

    @Element(name = "additionalInfo", required = false)
    private String mAdditionalInfo;

    /** Extra text (HTML) about the deposit, shown under its confirmation; null when none. */
    public String getAdditionalInfo() {
        return mAdditionalInfo;
    }
}
