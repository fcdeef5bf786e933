/*
 * Maps a UserOffers XML response to its id, a flag for an active account, and the inline list of
 * account offer redemptions.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UserOffers", strict = false)
public class PRUserOffersDataContainer extends BaseDataContainer
{
    /**
     * False when the element is absent.
     */
    @Element(name = "hasActivePRAccount", required = false)
    private boolean mHasActiveAccount;

    @ElementList(inline = true, required = false, name = "accountOfferRedemption")
    private ArrayList<AccountOfferRedemption> mAccountOfferRedemptions = new ArrayList<>();

    @Element(name = "id", required = false)
    private String mId;

    public PRUserOffersDataContainer()
    {
        super();
    }

    public String getId()
    {
        return mId;
    }

    /**
     * Returns the live list, not a copy. getTotalPROffersCount is its size, which is 0 when the
     * response has no redemptions.
     */
    public final ArrayList<AccountOfferRedemption> getList()
    {
        return mAccountOfferRedemptions;
    }

    public int getTotalPROffersCount()
    {
        return this.mAccountOfferRedemptions.size();
    }

    public boolean hasActivePRAccount()
    {
        return this.mHasActiveAccount;
    }

}
