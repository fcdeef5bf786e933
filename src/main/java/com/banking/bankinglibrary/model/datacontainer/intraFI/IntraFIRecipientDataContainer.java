/*
 * Holds one transfer recipient read by Simple XML from a recipient element; each of the seven
 * elements is optional, so any field may be null. Natural order sorts by nickname ignoring case,
 * puts recipients with a nickname before those without, and falls back to account id when neither
 * has one. Equality and hashing use only the id. The display name falls back from the nickname to
 * a masked account number.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "recipient", strict = false)
public class IntraFIRecipientDataContainer extends IntraFIRecipientBaseDataContainer implements Comparable<IntraFIRecipientDataContainer> {
    @Element(name = "customerId", required = false)
    private String mCustomerId;
    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "accountType", required = false)
    private String mAccountType;
    @Element(name = "txPasscode", required = false)
    private String mTxPassCode;
    @Element(name = "id", required = false)
    private String mId;
    @Element(name = "emailAddress", required = false)
    private String mEmailAddress;
    @Element(name = "nickName", required = false)
    private String mNickName;

    public IntraFIRecipientDataContainer() {
    }

    public IntraFIRecipientDataContainer(String customerId, String accountId, String accountType, String txPasscode, String id, String emailAddress, String nickName) {
        mCustomerId = customerId;
        mAccountId = accountId;
        mAccountType = accountType;
        mTxPassCode = txPasscode;
        mId = id;
        mEmailAddress = emailAddress;
        mNickName = nickName;
    }

    /**
     * If only this nickname is null the result is 1, and if only the other's is null it is -1, so
     * nicknamed recipients come first. Example: "bob" against "Alice" compares "bob" with "alice",
     * which gives a positive result, so Alice sorts first.
     */
    @Override
    public int compareTo(IntraFIRecipientDataContainer intraFIRecipientDataContainer) {
        String thisName = this.mNickName;
        String thatName = intraFIRecipientDataContainer.getNickName();

        if (thisName == null) {
            return thatName == null ? this.compareByAccountId(intraFIRecipientDataContainer.getAccountId()) : 1;
        }
        return thatName == null ? -1 : this.mNickName.toLowerCase().compareTo(thatName.toLowerCase());
    }

    /**
     * A null own account id sorts after any non-null one, and two recipients with null ids
     * compare as equal.
     */
    private int compareByAccountId(String otherAccountId) {
        String ownAccountId = this.mAccountId;
        if (ownAccountId == null) {
            return otherAccountId == null ? 0 : 1;
        }
        if (otherAccountId == null) {
            return -1;
        }
        return ownAccountId.toLowerCase().compareTo(otherAccountId.toLowerCase());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }
        // Only ids decide equality; two recipients with the same id but different nicknames or
        // accounts are equal.
        return mId.equals(((IntraFIRecipientDataContainer) obj).mId);
    }

    public String getAccountId() {
        return mAccountId;
    }

    @Override
    public String getAccountType() {
        return mAccountType;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    @Override
    public String getDisplayAccountNumber() {
        // A null or empty account id yields null rather than a lone asterisk.
        if (TextUtils.isEmpty(this.mAccountId)) {
            return null;
        }
        int length = this.mAccountId.length();
        // Keeps at most the last four characters: "123456789" gives "*6789", while "12" gives
        // "*12".
        return "*" + (4 < length ? this.mAccountId.substring(length - 4) : this.mAccountId);
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getIntraFIRecipientName() {
        // An empty nickname counts as missing, and the fallback is itself null when the account id
        // is empty.
        return !TextUtils.isEmpty(getNickName()) ? getNickName() : getDisplayAccountNumber();
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    public String getTxPassCode() {
        return mTxPassCode;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals.
        return mId.hashCode();
    }

    @Override
    public String toString() {
        return "IntraFIRecipientDataContainer{customerId='" + this.mCustomerId + "', accountId='" + this.mAccountId + "', accountType='" + this.mAccountType + "', txPassCode='" + this.mTxPassCode + "', id='" + this.mId + "', emailAddress='" + this.mEmailAddress + "', nickName='" + this.mNickName + "'}";
    }
}
