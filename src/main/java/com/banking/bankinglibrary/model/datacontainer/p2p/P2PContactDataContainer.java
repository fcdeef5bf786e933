/*
 * Models one P2P contact read from a P2PContact element, with names, address, last payment, status
 * and three inline lists of account, email and phone tokens. Once Simple XML has filled the
 * fields, build runs and passes every token through mapToken, which indexes it by id, stamps it
 * with this contact's id and updates the default and best picks. The add methods route new tokens
 * through the same path. Lookups by token id or contact info read that index, and getBestToken
 * returns the default token when one exists.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Namespace(reference = "http://www.intuit.com/p2p/cdm/v1")
@Root(name = "P2PContact", strict = false)
public class P2PContactDataContainer extends P2PCommonObj {
    @Element(name = "address", required = false)
    private P2PAddress mAddress;
    /**
     * Fallback pick for getBestToken, used only while no default token is set.
     */
    private P2PToken mBestToken;
    @ElementList(inline = true, name = "P2PAccountToken", required = false)
    private List<P2PAccountToken> mAccountTokens = new ArrayList<>();
    @ElementList(inline = true, name = "P2PEmailToken", required = false)
    private List<P2PEmailToken> mEmailTokens = new ArrayList<>();
    @ElementList(inline = true, name = "P2PPhoneToken", required = false)
    private List<P2PPhoneToken> mPhoneTokens = new ArrayList<>();
    @Element(name = "firstName", required = false)
    private String mFirstName;
    /**
     * The last active token flagged default that mapToken saw, or the token chosen by
     * setDefaultToken.
     */
    private P2PToken mDefaultToken;
    @Element(name = "lastPaidAmount", required = false)
    private P2PMoney mLastPaidAmount;

    @Element(name = "lastPaidDate", required = false)
    private Date mLastPaidDate;

    @Element(name = "lastName", required = false)
    private String mLastName;
    @Element(name = "nickname", required = false)
    private String mNickname;
    @Element(name = "fullName", required = false)
    private String mFullName;
    @Element(name = "status", required = false)
    private P2PContactStatusEnum mStatus;
    /**
     * Index over all three lists by token id; it has no XML annotation and is filled by build and
     * the add methods.
     */
    private Map<String, P2PToken> mTokenIdToTokenMap = new HashMap<>();

    /**
     * Simple XML calls this after the read completes. Lists are mapped as accounts, then phones,
     * then emails; accounts never become best, so the first active non-default phone wins and
     * later emails cannot displace it.
     */
    @Commit
    private void build() {
        // Rebuilds the index from the lists' current contents; the default and best picks are not
        // reset here.
        this.mTokenIdToTokenMap.clear();
        for (P2PAccountToken mapToken : this.mAccountTokens) {
            mapToken(mapToken);
        }
        for (P2PPhoneToken mapToken2 : this.mPhoneTokens) {
            mapToken(mapToken2);
        }
        for (P2PEmailToken mapToken3 : this.mEmailTokens) {
            mapToken(mapToken3);
        }
    }

    /**
     * A later token with the same id replaces the earlier one in the map. Only active tokens
     * count. A default clears the best pick; once a default exists and while it stays, and for
     * account tokens always, the best pick is not updated. Otherwise the first candidate is taken,
     * a phone beats a non-phone, and a current non-mobile phone is replaced only by a mobile
     * phone.
     */
    private void mapToken(P2PToken p2PToken) {
        this.mTokenIdToTokenMap.put(p2PToken.getId(), p2PToken);
        // The contact id is copied now, so a later setId on this contact does not reach tokens
        // already mapped.
        p2PToken.setContactId(getId());
        if (P2PTokenStatusEnum.ACTIVE == p2PToken.getStatus()) {
            if (p2PToken.isDefault()) {
                this.mDefaultToken = p2PToken;
                this.mBestToken = null;
            } else if (hasDefaultToken() || P2PContactTokenTypeEnum.ACCOUNT_TOKEN == p2PToken.getTokenType()) {
            } else {
                // Example with active non-default tokens mapped as home phone, mobile phone, then
                // email: the home phone is taken first, the mobile phone replaces it, and the
                // email is ignored because the pick is already a phone.
                if (this.mBestToken == null) {
                    this.mBestToken = p2PToken;
                } else if (P2PContactTokenTypeEnum.PHONE_TOKEN != this.mBestToken.getTokenType()) {
                    if (P2PContactTokenTypeEnum.PHONE_TOKEN == p2PToken.getTokenType()) {
                        this.mBestToken = p2PToken;
                    }
                } else if (P2PPhoneTypeEnum.MOBILE != ((P2PPhoneToken) this.mBestToken).getType()) {
                    // The casts rely on a PHONE_TOKEN type meaning the object is a P2PPhoneToken.
                    if (P2PContactTokenTypeEnum.PHONE_TOKEN == p2PToken.getTokenType() && P2PPhoneTypeEnum.MOBILE == ((P2PPhoneToken) p2PToken).getType()) {
                        this.mBestToken = p2PToken;
                    }
                }
            }
        }
    }

    /**
     * Null is ignored; a new token is mapped at once, so it can become the default or best pick
     * and can be found by id.
     */
    public void addAccountToken(P2PAccountToken p2PAccountToken) {
        if (p2PAccountToken != null) {
            this.mAccountTokens.add(p2PAccountToken);
            mapToken(p2PAccountToken);
        }
    }

    public void addEmailToken(P2PEmailToken p2PEmailToken) {
        if (p2PEmailToken != null) {
            this.mEmailTokens.add(p2PEmailToken);
            mapToken(p2PEmailToken);
        }
    }

    public void addPhoneToken(P2PPhoneToken p2PPhoneToken) {
        if (p2PPhoneToken != null) {
            this.mPhoneTokens.add(p2PPhoneToken);
            mapToken(p2PPhoneToken);
        }
    }

    public List<P2PAccountToken> getAccountTokens() {
        return this.mAccountTokens;
    }

    public P2PAddress getAddress() {
        return this.mAddress;
    }

    public P2PToken getBestToken() {
        // The default token wins over the best pick; the result is null when neither was set.
        return this.mDefaultToken == null ? this.mBestToken : this.mDefaultToken;
    }

    public P2PToken getContactToken(String id) {
        P2PToken p2PToken = null;
        // A null id returns null without consulting the index.
        if (id != null) {
            p2PToken = this.mTokenIdToTokenMap.get(id);
        }
        return p2PToken;
    }

    public P2PToken getContactTokenFromContactInfo(String contactInfo) {
        P2PToken bestToken = getBestToken();
        // With no default or best token, returns null even if some indexed token would match.
        if (bestToken == null) {
            return null;
        }
        // TextUtils.equals treats two nulls as equal, so a null contactInfo matches a token whose
        // contact info is null.
        P2PToken p2PToken = TextUtils.equals(bestToken.getContactInfo(), contactInfo) ? bestToken : null;
        if (p2PToken == null) {
            Iterator<P2PToken> it =
                    this.mTokenIdToTokenMap.values().iterator();
            // HashMap iteration order is unspecified, so when several tokens share the same
            // contact info, which one is returned is not fixed.
            while (p2PToken == null && it.hasNext()) {
                P2PToken p2PToken2 = it.next();
                if (TextUtils.equals(p2PToken2.getContactInfo(), contactInfo)) {
                    p2PToken = p2PToken2;
                }
            }
        }
        return p2PToken;
    }

    public List<P2PEmailToken> getEmailTokens() {
        return this.mEmailTokens;
    }

    public String getFirstName() {
        return this.mFirstName;
    }

    public String getFullName() {
        if (TextUtils.isEmpty(this.mFullName)) {
            // The built name is cached, so later name changes do not alter it; a missing part
            // appears as the text null, so a first name of Ann with no last name gives "Ann null".
            this.mFullName = this.mFirstName + ' ' + this.mLastName;
        }
        return this.mFullName;
    }

    public String getLastName() {
        return this.mLastName;
    }

    public String getNickname() {
        return this.mNickname;
    }

    public int getP2PTokenCount(P2PContactTokenTypeEnum tokenType) {
        int size;
        switch (tokenType) {
            case ACCOUNT_TOKEN:
                size = this.mAccountTokens.size();
                break;
            case EMAIL_TOKEN:
                size = this.mEmailTokens.size();
                break;
            case PHONE_TOKEN:
                size = this.mPhoneTokens.size();
                break;
            default:
                // Any other token type counts all three lists together.
                size = (this.mAccountTokens.size() + this.mEmailTokens.size()) + this.mPhoneTokens.size();
                break;
        }
        return size;
    }

    public List<P2PPhoneToken> getPhoneTokens() {
        return this.mPhoneTokens;
    }

    public P2PContactStatusEnum getStatus() {
        return this.mStatus;
    }

    public boolean hasDefaultToken() {
        return this.mDefaultToken != null;
    }

    /**
     * Valid means only that a status element was present.
     */
    public boolean hasValidData() {
        return this.mStatus != null;
    }

    public void setAddress(P2PAddress address) {
        this.mAddress = address;
    }

    public void setDefaultToken(String tokenId) {
        // An unknown or null id leaves the default unchanged.
        P2PToken contactToken = getContactToken(tokenId);
        if (contactToken != null) {
            if (this.mDefaultToken != null) {
                // Clears the flag on the old default but does not set it on the new one, and
                // leaves the best pick as it is.
                this.mDefaultToken.setDefault(false);
            }
            this.mDefaultToken = contactToken;
        }
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public void setStatus(P2PContactStatusEnum status) {
        this.mStatus = status;
    }

    public String toString() {
        return "P2PContactDataContainer [" + super.toString() + ", firstName=" + this.mFirstName + ", lastName=" + this.mLastName + ", fullName=" + this.mFullName + ", nickname=" + this.mNickname + ", status=" + this.mStatus + ", address=" + this.mAddress + ", accountTokens=" + this.mAccountTokens + ", emailTokens=" + this.mEmailTokens + ", phoneTokens=" + this.mPhoneTokens + ", lastPaidDate=" + this.mLastPaidDate + ", lastPaidAmount=" + this.mLastPaidAmount + ", defaultToken=" + this.mDefaultToken + ", bestToken=" + this.mBestToken + "]";
    }
}
