package com.banking.bankinglibrary.model.datacontainer.useroffers;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Purchase reward offers and redemptions of one account. The matching app account and the total
 * redeemed amount are filled in by the screens, not read from the XML. The screens list the
 * accounts in the order of their account ids, ignoring case as they match them.
 */
@Root(name = "accountOfferRedemption", strict = false)
public class AccountOfferRedemption implements Comparable<AccountOfferRedemption>
{
    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "prAccountId", required = false)
    private String mPRAccountId;

    @ElementList(name = "offers", entry = "offerRedemption", required = false)
    private ArrayList<OfferRedemption> mOfferList = new ArrayList<>();

    @ElementList(name = "redemptions", entry = "offerRedemption", required = false)
    private ArrayList<OfferRedemption> mRedemptionList = new ArrayList<>();

    private Account mAccount;

    private float mTotalRedemptionAmount;

    public String getId()
    {
        return mId;
    }

    public String getAccountId()
    {
        return mAccountId;
    }

    public String getPRAccountId()
    {
        return mPRAccountId;
    }

    public ArrayList<OfferRedemption> getOfferList()
    {
        return mOfferList;
    }

    public ArrayList<OfferRedemption> getRedemptionList()
    {
        return mRedemptionList;
    }

    public Account getAccount()
    {
        return mAccount;
    }

    public void setAccount(Account account)
    {
        mAccount = account;
    }

    public float getTotalRedemptionAmount()
    {
        return mTotalRedemptionAmount;
    }

    public void setTotalRedemptionAmount(float amount)
    {
        mTotalRedemptionAmount = amount;
    }

    @Override
    public int compareTo(AccountOfferRedemption another)
    {
        return mAccountId.compareToIgnoreCase(another.mAccountId);
    }
}
