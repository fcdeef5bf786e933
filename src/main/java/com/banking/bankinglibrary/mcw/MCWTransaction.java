package com.banking.bankinglibrary.mcw;

import java.io.Serializable;
import java.util.Locale;

/**
 * One transaction's data; everything except the OAuth2 token and tid is fixed at construction.
 */
public class MCWTransaction implements Serializable
{
    /**
     * Interaction id that represents this transaction.  It is the transaction
     * identifier
     */
    private final String mInteractionId;

    /**
     * Id of the ATM initiating the transaction
     */
    private final String mAtmId;

    /**
     * Id of the account.
     */
    private final String mAccountID;

    /**
     * Amount associated with the transaction
     */
    private final int mAmount;

    /**
     * Currency associated with the transaction
     */
    private final String mCurrency;

    /**
     * Whether a printed receipt was selected
     */
    private final boolean mPrintedReceipt;

    /**
     * Locale of the transaction.
     */
    private final Locale mLocale;

    /**
     * OAuth2 token.
     */
    private String mOAuth2Token;
    
    /**
     * Null until setTid is called.
     */
    private String mTid;

    /**
     * Constructor
     */
    public MCWTransaction(String interactionId, String atmId, String accountId, float amount, boolean receipt, Locale locale)
    {
        this.mInteractionId = interactionId;
        this.mAtmId = atmId;
        this.mAccountID= accountId;
        // The cast drops the fraction, so 25.99 becomes 25; the amount is stored as a whole
        // number.
        this.mAmount = (int) amount;
        // Currency is always USD, whatever the locale.
        this.mCurrency = "USD";
        this.mPrintedReceipt = receipt;
        this.mLocale = locale;

        // Null until a token is set through setOAuth2Token.
        this.mOAuth2Token = null;
    }

    public final boolean isPrintedReceipt() {
        return mPrintedReceipt;
    }

    public String getAccountID() {
        return mAccountID;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getAtmId() {
        return mAtmId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getInteractionId() {
        return mInteractionId;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public String getOAuth2Token() {
        return mOAuth2Token;
    }

    public String getTid() {
        return mTid;
    }

    public void setOAuth2Token(String token) {
        this.mOAuth2Token = token;
    }

    public void setTid(String tid) {
        this.mTid = tid;
    }
}
