package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Result of the login's multi-factor step: the MFA info (type, status, destinations, flags) and the
 * TOTP token id. After parsing (or after the APX mapper fills mfaInfo and calls build), activated
 * destinations with contact info are sorted by protocol into the SMS and voice maps, keyed by the
 * number, and the numbers are listed for display in input order.
 */
@Root(name = "MFA", strict = false)
public class MFADataContainer extends BaseDataContainer {

    @Element(name = "MFAInfo", required = false)
    private MFAInfo mfaInfo;

    @Element(name = "totpTokenId", required = false)
    private String totpTokenId;

    private final Map<String, ContactInfo> mMapSms = new LinkedHashMap<>();
    private final Map<String, ContactInfo> mMapCall = new LinkedHashMap<>();
    private final List<String> mDisplayNumbers = new ArrayList<>();

    public MFAInfo getMfaInfo() {
        return mfaInfo;
    }

    public void setMfaInfo(MFAInfo mfaInfo) {
        this.mfaInfo = mfaInfo;
    }

    public String getTotpTokenId() {
        return totpTokenId;
    }

    public void setTotpTokenId(String totpTokenId) {
        this.totpTokenId = totpTokenId;
    }

    /**
     * Rebuilds the maps and the display list from the destinations of mfaInfo.
     */
    @Commit
    public void build() {
        mMapSms.clear();
        mMapCall.clear();
        mDisplayNumbers.clear();
        if (mfaInfo == null || mfaInfo.getDestinations() == null) {
            return;
        }
        for (ContactInfo info : mfaInfo.getDestinations()) {
            if (info != null && info.isActivated() && !TextUtils.isEmpty(info.getContactInfo())) {
                addContactInfo(info);
            }
        }
    }

    /**
     * Adds a destination to the map of its protocol (SMS or VOICE) and its number to the display
     * list; null, or another protocol, is ignored.
     */
    public void addContactInfo(ContactInfo info) {
        if (info == null || info.getProtocol() == null) {
            return;
        }
        String key = info.getContactInfo();
        if ("SMS".equalsIgnoreCase(info.getProtocol())) {
            mMapSms.put(key, info);
        } else if ("VOICE".equalsIgnoreCase(info.getProtocol())) {
            mMapCall.put(key, info);
        } else {
            return;
        }
        if (!mDisplayNumbers.contains(key)) {
            mDisplayNumbers.add(key);
        }
    }

    /**
     * Removes the number from both maps; the display list is left to the caller.
     */
    public void removeContactInfo(String contactInfo) {
        mMapSms.remove(contactInfo);
        mMapCall.remove(contactInfo);
    }

    public Map<String, ContactInfo> getCallMap() {
        return mMapCall;
    }

    public Map<String, ContactInfo> getSmsMap() {
        return mMapSms;
    }

    public List<String> getDisplayNumberList() {
        return mDisplayNumbers;
    }

    public String getMFAType() {
        return mfaInfo != null ? mfaInfo.getType() : null;
    }

    public String getMFAStatus() {
        return mfaInfo != null ? mfaInfo.getStatus() : null;
    }

    public boolean isFirstTimeOOBUser() {
        return mfaInfo != null && mfaInfo.isFirstTimeUser();
    }

    public boolean isTotpPromptEnabled() {
        return mfaInfo != null && mfaInfo.isTotpPromptEnabled();
    }
}
