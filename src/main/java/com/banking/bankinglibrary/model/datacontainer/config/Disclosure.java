/*
 * Holds one disclosure that is read from a "disclosure" XML element or built in code with its
 * type, FI id and product user guid. Only status and forUpdate have setters, so the three
 * identifying values are fixed once constructed. The copy constructor lets a caller change status
 * or forUpdate on a copy while the original stays as it was.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A customer disclosure (e-sign, TCPA, marketing push ...) with its acceptance status ("Y" or
 * "N") and the date of the last update.
 */
@Root(name = "disclosure", strict = false)
public class Disclosure extends BaseDataContainer {
    @Element(name = "type", required = false)
    private String mType;
    @Element(name = "fiId", required = false)
    private String mFIID;
    @Element(name = "productUserGuid", required = false)
    private String mProductUserGuid;
    @Element(name = "status", required = false)
    private String mStatus;
    /**
     * Kept as text, like status; its values come from the server and are not checked here.
     */
    @Element(name = "forUpdate", required = false)
    private String mForUpdate;

    public Disclosure() {
    }

    /**
     * Leaves status and forUpdate null until they are set.
     */
    public Disclosure(String type, String fiId, String productUserGuid) {
        mType = type;
        mFIID = fiId;
        mProductUserGuid = productUserGuid;
    }

    /**
     * Copies only the fields declared here; a null other throws NullPointerException. Strings
     * cannot change, so sharing them with the original is enough.
     */
    public Disclosure(Disclosure other) {
        mType = other.mType;
        mFIID = other.mFIID;
        mProductUserGuid = other.mProductUserGuid;
        mStatus = other.mStatus;
        mForUpdate = other.mForUpdate;
    }

    public String getType() {
        return mType;
    }

    public String getFIID() {
        return mFIID;
    }

    public String getProductUserGuid() {
        return mProductUserGuid;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getForUpdate() {
        return mForUpdate;
    }

    public void setForUpdate(String forUpdate) {
        mForUpdate = forUpdate;
    }
}
