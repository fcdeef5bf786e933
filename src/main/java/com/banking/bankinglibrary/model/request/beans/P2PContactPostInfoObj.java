/*
 * Builds the P2P contact-post request (type 1039) from a Bundle. setData reads the name, an
 * optional address, the default token and its type, and the token array. It turns each entry into
 * an account, email or phone token through the static make methods, which mark as default the
 * token whose text matches the default. The resulting P2PContactDataContainer is read with
 * getContact.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAddress;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTokenStatusEnum;

import app.p2p.contact.ContactUtils;

public class P2PContactPostInfoObj extends P2PBaseInfoObj {

    /**
     * These are the Bundle keys that setData reads. Callers must store values under exactly these
     * strings.
     */
    public static final String P2P_KEY_CONTACT_ID = "p2p_key_contact_id";
    public static final String P2P_KEY_CONTACT_FIRSTNAME = "p2p_key_contact_firstname";
    public static final String P2P_KEY_CONTACT_LASTNAME = "p2p_key_contact_lastname";
    public static final String P2P_KEY_CONTACT_NICKNAME = "p2p_key_contact_nickname";
    public static final String P2P_KEY_CONTACT_ADDRESS1 = "p2p_key_contact_address1";
    public static final String P2P_KEY_CONTACT_ADDRESS2 = "p2p_key_contact_address2";
    public static final String P2P_KEY_CONTACT_ADDRESS3 = "p2p_key_contact_address3";
    public static final String P2P_KEY_CONTACT_CITY = "p2p_key_contact_city";
    public static final String P2P_KEY_CONTACT_STATE = "p2p_key_contact_state";
    public static final String P2P_KEY_CONTACT_POSTALCODE = "p2p_key_contact_postalcode";
    public static final String P2P_KEY_CONTACT_TOKENS = "p2p_key_contact_tokens";
    public static final String P2P_KEY_CONTACT_DEFAULT_TOKEN = "p2p_key_contact_default_token";
    public static final String P2P_KEY_CONTACT_DEFAULT_TOKEN_TYPE = "p2p_key_contact_default_token_type";

    protected String mFICustomerId;
    private P2PContactDataContainer mContact;

    public P2PContactPostInfoObj() {
        setRequestType(1039);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    /**
     * The default flag is an exact text match of the account number against strDefaultToken, which
     * must be non-null. The routing number comes from the entry's extended token info, and every
     * token gets STATUS.
     */
    public static P2PAccountToken makeAccountToken(
            final P2PContactEntry entry, final String strDefaultToken) {
        final String strAccount = entry.getContactTokenInfo();

        final P2PAccountToken token = new P2PAccountToken();
        token.setId(entry.getContactTokenId());
        token.setDefault(strDefaultToken.equals(strAccount));

        token.setAccountNumber(strAccount);
        token.setRoutingNumber(entry.getExtendedContactTokenInfo());
        token.setStatus(P2PTokenStatusEnum.STATUS);

        return token;
    }

    /**
     * An email equal to strDefaultToken becomes default and PRIMARY; every other email is
     * SECONDARY. The match is case-sensitive because String.equals is used.
     */
    public static P2PEmailToken makeEmailToken(final P2PContactEntry entry,
                                               final String strDefaultToken) {
        final String strEmail = entry.getContactTokenInfo();

        final P2PEmailToken token = new P2PEmailToken();
        token.setId(entry.getContactTokenId());
        token.setDefault(strDefaultToken.equals(strEmail));

        token.setEmail(strEmail);
        token.setStatus(P2PTokenStatusEnum.STATUS);
        token.setType(strDefaultToken.equals(strEmail)
                ? P2PEmailTypeEnum.PRIMARY : P2PEmailTypeEnum.SECONDARY);

        return token;
    }

    /**
     * The entry's number is normalized before it is stored and compared. setData passes a default
     * that went through the same normalization, so formatting differences do not block a match.
     * Every phone token is typed MOBILE.
     */
    public static P2PPhoneToken makePhoneToken(final P2PContactEntry entry,
                                               final String strPhoneDefaultToken) {
        final String strPhone = ContactUtils
                .normalizePhoneNumber(entry.getContactTokenInfo());

        final P2PPhoneToken phoneToken = new P2PPhoneToken();
        phoneToken.setId(entry.getContactTokenId());
        phoneToken.setDefault(strPhoneDefaultToken.equals(strPhone));

        phoneToken.setPhoneNumber(strPhone);
        phoneToken.setStatus(P2PTokenStatusEnum.STATUS);
        phoneToken.setType(P2PPhoneTypeEnum.MOBILE);

        return phoneToken;
    }

    public P2PContactDataContainer getContact() {
        return mContact;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    @Override
    public void setData(final Bundle data) {
        // Keeps the raw Bundle in the base class before parsing it.
        super.setData(data);

        mContact = new P2PContactDataContainer();
        mContact.setId(data.getString(P2P_KEY_CONTACT_ID));
        mContact.setFirstName(data.getString(P2P_KEY_CONTACT_FIRSTNAME));
        mContact.setLastName(data.getString(P2P_KEY_CONTACT_LASTNAME));
        mContact.setNickname(data.getString(P2P_KEY_CONTACT_NICKNAME));

        if (data.getString(P2P_KEY_CONTACT_ADDRESS1) != null) {
            final P2PAddress address = new P2PAddress();
            address.setAddress1(data.getString(P2P_KEY_CONTACT_ADDRESS1));
            address.setAddress2(data.getString(P2P_KEY_CONTACT_ADDRESS2));
            address.setAddress3(data.getString(P2P_KEY_CONTACT_ADDRESS3));
            address.setCity(data.getString(P2P_KEY_CONTACT_CITY));
            address.setState(data.getString(P2P_KEY_CONTACT_STATE));
            address.setPostalCode(data.getString(P2P_KEY_CONTACT_POSTALCODE));
            mContact.setAddress(address);
        }

        String strDefaultToken
                = data.getString(P2P_KEY_CONTACT_DEFAULT_TOKEN);

        // An absent default becomes empty text, so the make methods can call equals on it without
        // a null check.
        if (strDefaultToken == null) {
            strDefaultToken = "";
        }

        final String strContactTokenType = data.getString(P2P_KEY_CONTACT_DEFAULT_TOKEN_TYPE);
        // A missing or empty type string gives null here, which leaves strPhoneDefaultToken empty.
        final P2PContactTokenTypeEnum contactTokenType = !TextUtils.isEmpty(strContactTokenType)
                ? P2PContactTokenTypeEnum.fromValue(strContactTokenType) : null;

        String strPhoneDefaultToken = "";
        // Only a phone-typed default is normalized for phone matching. Account and email tokens
        // compare against the raw default whatever its type. For example, a default of type EMAIL
        // still marks an account token whose number has the same text.
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == contactTokenType) {
            strPhoneDefaultToken = ContactUtils.normalizePhoneNumber(strDefaultToken);
        }

        // getParcelableArray returns null when the key is absent, and the loop would then throw,
        // so the token array is required. Every element must be a P2PContactEntry, or the cast
        // fails.
        final Parcelable[] tokens
                = data.getParcelableArray(P2P_KEY_CONTACT_TOKENS);

        for (final Parcelable parcelToken : tokens) {
            final P2PContactEntry contactEntry
                    = (P2PContactEntry) parcelToken;

            // Entry types other than these three are skipped.
            switch (contactEntry.getType()) {
                case ACCOUNT_TOKEN:
                    mContact.addAccountToken(makeAccountToken(contactEntry, strDefaultToken));
                    break;
                case EMAIL_TOKEN:
                    mContact.addEmailToken(makeEmailToken(contactEntry, strDefaultToken));
                    break;
                case PHONE_TOKEN:
                    mContact.addPhoneToken(makePhoneToken(contactEntry, strPhoneDefaultToken));
                    break;
            }
        }
    }

    public void setFICustomerId(String strFICustomerId) {
        mFICustomerId = strFICustomerId;
    }
}
