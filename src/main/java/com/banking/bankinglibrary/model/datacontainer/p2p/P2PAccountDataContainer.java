/*
 * Holds one account of the P2P user, read from a "P2PAccount" XML element, with its balance,
 * status and the transfer speeds it supports. The id comes from P2PCommonObj, and hasValidData
 * depends only on that id. meetsActiveStatusRequirements combines status and speed count, and
 * P2PAccountsDataContainer uses it to count active accounts and to test balances.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * An account of the P2P user that payments can be sent from.
 */
@Root(name = "P2PAccount", strict = false)
public class P2PAccountDataContainer extends P2PCommonObj implements Serializable {
    @Element(name = "nickname", required = false)
    private String mNickname;
    @Element(name = "displayAccountNumber", required = false)
    private String mDisplayAccountNumber;
    @Element(name = "displayPrimaryMemberNumber", required = false)
    private String mDisplayPrimaryMemberNumber;
    /**
     * A P2PMoney, which may be null when the element is missing.
     */
    @Element(name = "availableBalance", required = false)
    private P2PMoney mAvailableBalance;
    @Element(name = "status", required = false)
    private String mStatus;
    @Element(name = "default", required = false)
    private boolean mIsDefault;
    /**
     * Inline list: each "transferSpeed" element directly under the account adds one enum value.
     */
    @ElementList(inline = true, entry = "transferSpeed", required = false)
    private List<P2PTransferSpeedEnum> mTransferSpeedList = new ArrayList<>();

    public P2PMoney getAvailableBalance() {
        return this.mAvailableBalance;
    }

    public String getDisplayAccountNumber() {
        return this.mDisplayAccountNumber;
    }

    public String getDisplayPrimaryMemberNumber() {
        return this.mDisplayPrimaryMemberNumber;
    }

    public String getNickname() {
        return this.mNickname;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public int getTransferSpeedCount() {
        // Treats a null list as having no speeds, so callers get 0 instead of an exception.
        return this.mTransferSpeedList == null ? 0 : this.mTransferSpeedList.size();
    }

    public List<P2PTransferSpeedEnum> getTransferSpeedList() {
        return this.mTransferSpeedList;
    }

    @Override
    public boolean hasValidData() {
        // Ignores every other field; an account with an id but no status still counts as valid.
        return getId() != null;
    }

    public boolean isDefault() {
        return this.mIsDefault;
    }

    /**
     * Payments can be sent only from an active account that offers at least one transfer speed.
     */
    public boolean meetsActiveStatusRequirements() {
        // Calling equalsIgnoreCase on the literal also covers a null status. For example, status
        // "active" with one speed gives true, while a null status or an empty speed list gives
        // false.
        return "ACTIVE".equalsIgnoreCase(this.mStatus) && getTransferSpeedCount() > 0;
    }

    public String toString() {
        // Leaves out the balance and the member number.
        return "P2PAccount [" + super.toString() + ", nickname=" + this.mNickname + ", displayAccountNumber=" + this.mDisplayAccountNumber + ", status=" + this.mStatus + "]";
    }
}
