/*
 * Abstract base for P2P model objects, holding a deleted flag, id, provider id and revision read
 * from optional XML elements. equals requires the exact same runtime class and compares all four
 * fields null-safely. hashCode mixes the same four fields, so equal objects hash alike. Subclasses
 * decide what valid data means.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public abstract class P2PCommonObj extends BaseDataContainer {
    @Element(name = "deleted", required = false)
    private boolean mIsDeleted;
    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "providerId", required = false)
    private String mProviderId;

    @Element(name = "revision", required = false)
    private String mRevision;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because the runtime classes must match exactly, an instance never equals one of a
        // different subclass, even when all four fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        P2PCommonObj p2PCommonObj = (P2PCommonObj) obj;
        if (this.mIsDeleted != p2PCommonObj.mIsDeleted) {
            return false;
        }
        if (this.mId == null) {
            if (p2PCommonObj.mId != null) {
                return false;
            }
        } else if (!this.mId.equals(p2PCommonObj.mId)) {
            return false;
        }
        if (this.mProviderId == null) {
            if (p2PCommonObj.mProviderId != null) {
                return false;
            }
        } else if (!this.mProviderId.equals(p2PCommonObj.mProviderId)) {
            return false;
        }
        if (this.mRevision == null) {
            if (p2PCommonObj.mRevision != null) {
                return false;
            }
        } else if (!this.mRevision.equals(p2PCommonObj.mRevision)) {
            return false;
        }
        return true;
    }

    public String getId() {
        return this.mId;
    }

    public String getProviderId() {
        return this.mProviderId;
    }

    /**
     * Each subclass defines its own test; P2PContactDataContainer requires only a status.
     */
    public abstract boolean hasValidData();

    public int hashCode() {
        int result;
        // 1231 and 1237 are Boolean.hashCode values for true and false. Example with deleted false
        // and all strings null: (1237 + 31) * 31 = 39308, then 39308 * 31 = 1218548, then 1218548
        // * 31 = 37774988, which is the result. The int arithmetic wraps on overflow.
        int deletedHash = ((this.mIsDeleted ? 1231 : 1237) + 31) * 31;
        if (this.mId == null) {
            result = 0;
        } else {
            result = this.mId.hashCode();
        }
        result = (result + deletedHash) * 31;
        int providerIdHash = this.mProviderId == null ? 0 : this.mProviderId.hashCode();
        result = (providerIdHash + result) * 31;
        return result + (this.mRevision != null ? this.mRevision.hashCode() : 0);
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String toString() {
        return "P2PCommonObj [id=" + this.mId + ", revision=" + this.mRevision + ", deleted=" + this.mIsDeleted + ", providerId=" + this.mProviderId + "]";
    }
}
