/*
 * Turns the bundle from the send-money screen into a Simple XML P2PPayment body in a fixed
 * namespace, and stamps request type 1037 with the generic wait message. setData is the entry
 * point: it passes the bundle to the superclass and then copies each key-named value into an
 * annotated field. Subclasses inherit this mapping, so the bundle keys below are shared by every
 * payment variant. The customer id has no element annotation and is not part of the body, and the
 * payment id is set separately.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A payment to send (1037), serialized as the request body; its fields come from the request
 * bundle the send-money screen builds.
 */
@Namespace(reference = "http://www.banking.example/p2p/cdm/v1")
@Root(name = "P2PPayment", strict = false)
public class P2PPaymentPostInfoObj extends P2PBaseInfoObj {

    /**
     * Bundle keys read by setData: the amount must be a decimal string, the token type and
     * transfer speed Serializable enums, and the rest strings.
     */
    public static final String P2P_KEY_PAYMENT_FROMACCOUNTID = "p2p_key_payment_fromaccountid";
    public static final String P2P_KEY_PAYMENT_AMOUNT = "p2p_key_payment_amount";
    public static final String P2P_KEY_PAYMENT_MESSAGE = "p2p_key_payment_message";
    public static final String P2P_KEY_PAYMENT_TOKENTYPE = "p2p_key_payment_tokentype";
    public static final String P2P_KEY_PAYMENT_TOKENID = "p2p_key_payment_tokenid";
    public static final String P2P_KEY_PAYMENT_TRANSFERSPEED = "p2p_key_payment_transferspeed";
    public static final String P2P_KEY_PAYMENT_SECONDFACTORTOKEN = "p2p_key_payment_secondfactortoken";

    protected String mFICustomerId;

    @Element(name = "id", required = false)
    private String mPaymentID;
    @Element(name = "fromAccount", required = false)
    private String mFromAccountId;
    @Element(name = "sentToEmailToken", required = false)
    private String mSentToEmailToken;
    @Element(name = "sentToPhoneToken", required = false)
    private String mSentToPhoneToken;
    @Element(name = "sentToAccountToken", required = false)
    private String mSentToAccountToken;
    @Element(name = "amount", required = false)
    private P2PMoney mAmount;
    @Element(name = "messageText", required = false)
    private String mMessageText;
    @Element(name = "transferSpeed", required = false)
    private P2PTransferSpeedEnum mTransferSpeed;
    @Element(name = "secondFactorToken", required = false)
    private String mSecondFactorToken;

    public P2PPaymentPostInfoObj() {
        setRequestType(1037);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public String getPaymentID() {
        return mPaymentID;
    }

    /**
     * Keeps the bundle and fills the payment from it; the token id goes to the field of its token
     * type.
     */
    @Override
    public void setData(final Bundle data) {
        // The superclass call comes before the null check, so the bundle is passed on even when it
        // is null.
        super.setData(data);
        // With no bundle every body field keeps its previous value, which is null on a fresh bean.
        if (data == null) {
            return;
        }
        mFromAccountId = data.getString(P2P_KEY_PAYMENT_FROMACCOUNTID);
        final String amount = data.getString(P2P_KEY_PAYMENT_AMOUNT);
        // A missing amount leaves mAmount unset, and a non-numeric string makes new BigDecimal
        // throw NumberFormatException. The currency is always USD, because the bundle has no key
        // for it. Example: "12.50" becomes 12.50 USD.
        if (amount != null) {
            mAmount = new P2PMoney();
            mAmount.setAmount(new BigDecimal(amount));
            mAmount.setCurrencyCode(P2PCurrencyCodeEnum.USD);
        }
        mMessageText = data.getString(P2P_KEY_PAYMENT_MESSAGE);
        // At most one of the three recipient token fields gets the id, chosen by the token type; a
        // missing or other type drops the id. Example: PHONE_TOKEN with id "t1" fills only
        // sentToPhoneToken.
        final String tokenId = data.getString(P2P_KEY_PAYMENT_TOKENID);
        // The cast throws ClassCastException if the key holds some other Serializable.
        final P2PContactTokenTypeEnum tokenType = (P2PContactTokenTypeEnum) data.getSerializable(P2P_KEY_PAYMENT_TOKENTYPE);
        if (P2PContactTokenTypeEnum.EMAIL_TOKEN == tokenType) {
            mSentToEmailToken = tokenId;
        } else if (P2PContactTokenTypeEnum.PHONE_TOKEN == tokenType) {
            mSentToPhoneToken = tokenId;
        } else if (P2PContactTokenTypeEnum.ACCOUNT_TOKEN == tokenType) {
            mSentToAccountToken = tokenId;
        }
        // Same cast rule; a missing speed stays null and, being optional, is left out of the body.
        mTransferSpeed = (P2PTransferSpeedEnum) data.getSerializable(P2P_KEY_PAYMENT_TRANSFERSPEED);
        mSecondFactorToken = data.getString(P2P_KEY_PAYMENT_SECONDFACTORTOKEN);
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }

    public void setPaymentID(String paymentID) {
        mPaymentID = paymentID;
    }
}
