/*
 * Holds the settings a financial institution reports for person-to-person transfers, bound from a
 * P2PFinancialInstitution XML element by the Simple XML framework. Because the root is non-strict,
 * XML elements with no matching field are skipped. Because every element is optional, an absent
 * one leaves its field at the Java default: null for objects, zero for the int limits and false
 * for the boolean. Values are read through getters, and hasValidData reports whether the
 * institution identifier arrived.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "P2PFinancialInstitution", strict = false)
public class P2PFinancialInstitution extends P2PCommonObj {

    @Element(name = "name", required = false)
    private String mName;

    @Element(name = "ifsFiId", required = false)
    private String mIfsFiId;

    @Element(name = "url", required = false)
    private String mUrl;

    @Element(name = "phoneNumber", required = false)
    private String mPhoneNumber;

    @Element(name = "address", required = false)
    private P2PAddress mAddress;

    @Element(name = "sharedSecretThresholdAmount", required = false)
    private P2PMoney mSharedSecretThresholdAmount;

    @Element(name = "minTransferAmount", required = false)
    private P2PMoney mMinTransferAmount;

    /**
     * The int limits from here down have no separate marker for absence, so a missing element and
     * an explicit 0 both read as 0.
     */
    @Element(name = "transactionMitigationPeriod", required = false)
    private int mTransactionMitigationPeriod;

    @Element(name = "maxNoOfContacts", required = false)
    private int mMaxNoOfContacts;

    @Element(name = "maxNoOfActiveContacts", required = false)
    private int mMaxNoOfActiveContacts;

    @Element(name = "phoneContactLimit", required = false)
    private int mPhoneContactLimit;

    @Element(name = "activePhoneContactLimit", required = false)
    private int mActivePhoneContactLimit;

    @Element(name = "emailLimit", required = false)
    private int mEmailLimit;

    @Element(name = "activeEmailLimit", required = false)
    private int mActiveEmailLimit;

    @Element(name = "senderEmailLimit", required = false)
    private int mSenderEmailLimit;

    @Element(name = "emailDeletionLimit", required = false)
    private int mEmailDeletionLimit;

    @Element(name = "senderPhoneLimit", required = false)
    private int mSenderPhoneLimit;

    /**
     * Stays false when the element is absent, which cannot be told apart from an explicit false.
     */
    @Element(name = "supportsExpeditedPayment", required = false)
    private boolean mIsSupportsExpeditedPayment;

    /**
     * Kept as the raw text from the XML; nothing here parses it into a time.
     */
    @Element(name = "cutOffTime", required = false)
    private String mCutOffTime;

    public int getActiveEmailLimit() {
        return mActiveEmailLimit;
    }


    public int getActivePhoneContactLimit() {
        return mActivePhoneContactLimit;
    }


    public P2PAddress getAddress() {
        return mAddress;
    }


    /**
     * Returns the value bound from XML unless setMaxNoOfContacts has since replaced it.
     */
    public int getMaxNoOfContacts() {
        return mMaxNoOfContacts;
    }


    public P2PMoney getMinTransferAmount() {
        return mMinTransferAmount;
    }


    public String getName() {
        return mName;
    }


    public String getPhoneNumber() {
        return mPhoneNumber;
    }


    public P2PMoney getSharedSecretThresholdAmount() {
        return mSharedSecretThresholdAmount;
    }


    public String getUrl() {
        return mUrl;
    }


    @Override
    public boolean hasValidData() {
        // Only the presence of ifsFiId decides validity; the name, amounts and limits may all be
        // missing or zero and the object still counts as valid.
        return mIfsFiId != null;
    }


    /**
     * Overwrites the value bound from XML; it is the only limit in this class with a setter, so it
     * is the only one that can change after parsing.
     */
    public void setMaxNoOfContacts(final int maxNoOfContacts) {
        mMaxNoOfContacts = maxNoOfContacts;
    }


    @Override
    public String toString() {
        // The parent's toString output comes first, nested address and money objects print through
        // their own toString, and null fields print as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("P2PFinancialInstitution [");
        sb.append(super.toString());
        sb.append(", name=");
        sb.append(mName);
        sb.append(", ifsFiId=");
        sb.append(mIfsFiId);
        sb.append(", url=");
        sb.append(mUrl);
        sb.append(", phoneNumber=");
        sb.append(mPhoneNumber);
        sb.append(", address=");
        sb.append(mAddress);
        sb.append(", sharedSecretThresholdAmount=");
        sb.append(mSharedSecretThresholdAmount);
        sb.append(", minTransferAmount=");
        sb.append(mMinTransferAmount);
        sb.append(", transactionMitigationPeriod=");
        sb.append(mTransactionMitigationPeriod);
        sb.append(", maxNoOfContacts=");
        sb.append(mMaxNoOfContacts);
        sb.append(", maxNoOfActiveContacts=");
        sb.append(mMaxNoOfActiveContacts);
        sb.append(", phoneContactLimit=");
        sb.append(mPhoneContactLimit);
        sb.append(", activePhoneContactLimit=");
        sb.append(mActivePhoneContactLimit);
        sb.append(", emailLimit=");
        sb.append(mEmailLimit);
        sb.append(", activeEmailLimit=");
        sb.append(mActiveEmailLimit);
        sb.append(", senderEmailLimit=");
        sb.append(mSenderEmailLimit);
        sb.append(", emailDeletionLimit=");
        sb.append(mEmailDeletionLimit);
        sb.append(", senderPhoneLimit=");
        sb.append(mSenderPhoneLimit);
        sb.append(", supportsExpeditedPayment=");
        sb.append(mIsSupportsExpeditedPayment);
        sb.append(", cutOffTime=");
        sb.append(mCutOffTime);
        sb.append(']');
        return sb.toString();
    }
}
