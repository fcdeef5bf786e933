package com.banking.bankinglibrary.model.datacontainer.useroffers;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * This class is used to hold user offer redmemption data
 *
 */
@Root(name = "offerRedemption", strict = false)
public class OfferRedemption extends BaseDataContainer
{
    // Status values are the hash codes of the offer status text
    public static final int OFFER_STATUS_NEW = 77184;
    /**
     * Each status constant must equal String.hashCode() of the exact, case-sensitive status text,
     * since build() compares by hash; a differently cased status from the server yields an
     * unmatched value.
     */
    public static final int OFFER_STATUS_ON_CARD = -578783888;
    public static final int OFFER_STATUS_REDEEMED = 2408251;
    public static final int OFFER_STATUS_EXPIRED = -591252731;
    public static final String OFFER_TYPE_NORMAL = "NORMAL";
    public static final String OFFER_TYPE_ONLINE = "ONLINE";
    public static final String OFFER_TYPE_ONLINE_ONLY = "ONLINE_ONLY";
    public static final String OFFER_TYPE_ONLINE_NO_REDM = "ONLINE_NO_REDEMPTION";

    /**
     * All elements are optional and the root is non-strict, so missing fields stay null (or 0 for
     * ints) and unknown elements are ignored.
     */
    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "merchantName", required = false)
    private String mMerchantName;

    @Element(name = "offerStatus", required = false)
    private String mOfferStatusText;

    @Element(name = "offerType", required = false)
    private String mOfferType;

    @Element(name = "imageId", required = false)
    private String mImageId;

    @Element(name = "receivedDate", required = false)
    private String mReceivedDate;

    @Element(name = "postMessage", required = false)
    private String mPostMessage;

    @Element(name = "preMessage", required = false)
    private String mPreMessage;

    @Element(name = "preMessageImpression", required = false)
    private String mPreMessageImpression;

    @Element(name = "expiryDate", required = false)
    private String mExpiryDate;

    @Element(name = "daysLeft", required = false)
    private int mDaysLeft;

    @Element(name = "amount", required = false)
    @Path("offeredAmount")
    private String mOfferedAmount;

    @Element(name = "checksum", required = false)
    private String mCheckSum;

    /**
     * Inline list of redemptionInfo children; it starts empty so getRedemptionInfo() never returns
     * null when none are present.
     */
    @ElementList(inline = true, name = "redemptionInfo", required = false)
    private List<RedemptionInfo> mRedemptionInfoList = new ArrayList<>();

    /**
     * Not mapped from XML; it is derived in build() from mOfferStatusText, or set through
     * setOfferStatus.
     */
    private int mOfferStatus;

    /**
     * Finishes building the Offers and Redemptions object, by determining the
     * offer status value from the text.
     */
    @Commit
    private void build()
    {
        // An empty or absent status leaves mOfferStatus at 0, which matches none of the status
        // constants.
        if (!TextUtils.isEmpty(mOfferStatusText))
        {
            // Storing the hash allows switching on the int constants above; two different texts
            // could share a hash, so only the known status strings are meaningful.
            mOfferStatus = mOfferStatusText.hashCode();
        }
    }

    /**
     * Gets the unique checksum for the offer, that is used as the main
     * identification for which image is for which offer.
     *
     * @return the checksum value
     */
    public String getCheckSum()
    {
        return mCheckSum;
    }

    /**
     * Gets the number of days until the offer will expire.
     *
     * @return number of days to expiration.
     */
    public int getDaysLeft()
    {
        return mDaysLeft;
    }

    /**
     * Gets the expiration date as a formatted date string
     *
     * @return the expiration date as a formatted date string
     */
    public String getExpiryDate()
    {
        return mExpiryDate;
    }

    /**
     * Gets the unique id associated with the offer as a whole
     *
     * @return the unique id associated with the offer as a whole
     */
    public String getId()
    {
        return mId;
    }

    public String getImageId()
    {
        return mImageId;
    }

    /**
     * Gets the Merchant name for the offer, with ".com" appended for online only offers
     */
    public String getMerchantName()
    {
        // The type match ignores case, so "online_only" also triggers the suffix.
        if (OFFER_TYPE_ONLINE_ONLY.equalsIgnoreCase(mOfferType))
        {
            // The endsWith check keeps repeated calls from appending ".com" twice, because the
            // field itself is modified rather than a copy.
            if (mMerchantName != null && !mMerchantName.endsWith(".com"))
            {
                mMerchantName += ".com";
            }
        }
        return mMerchantName;
    }

    /**
     * Gets the status associated with the offer as a whole
     *
     * @return the status associated with the offer as a hash code number that
     * is defined in this class
     */
    public int getOfferStatus()
    {
        return mOfferStatus;
    }

    public String getOfferType()
    {
        return mOfferType;
    }

    /**
     * Gets the text used after redemption of the offer to display in the card
     * carousal
     *
     * @return the text used after redemption of the offer to display in the
     * card carousal
     */
    public String getPostMessage()
    {
        return mPostMessage;
    }

    /**
     * Gets the the text used when using the offer to display in the card
     * carousal
     *
     * @return the the text used when using the offer to display in the card
     * carousal
     */
    public String getPreMessage()
    {
        return mPreMessage;
    }

    /**
     * Gets the received data associated with the offer which is used to
     * determine which offers are "new" or not in the carousal
     *
     * @return the received data as a date string
     */
    public String getReceivedDate()
    {
        return mReceivedDate;
    }

    /**
     * Gets the redemption info entries of the offer
     *
     * @return the list of redemption info entries
     */
    public final List<RedemptionInfo> getRedemptionInfo()
    {
        // This returns the live list, so callers that modify it change this offer's data.
        return mRedemptionInfoList;
    }

    /**
     * Sets the id
     *
     * @param id
     */
    public void setId(String id)
    {
        mId = id;
    }

    /**
     * Sets the offer status
     *
     * @param status
     */
    public void setOfferStatus(int status)
    {
        // This overrides the value derived in build(); use one of the OFFER_STATUS_ constants so
        // comparisons still match.
        mOfferStatus = status;
    }
}
