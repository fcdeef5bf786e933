/*
 * Plain holder for four text fields of a purchase reward offer: cart detail, expiry date, offer
 * detail and offer name. Each field has one getter and one setter, with no parsing or checks.
 */
package com.banking.bankinglibrary.model.datacontainer.purchaserewards;

public class PurchaseRewardOffers {
    /**
     * All four fields start null and stay null until their setter runs; each getter returns
     * whatever was last set, null included.
     */
    private String mStrCartDetail, mStrExpDate, mStrofferDetail, mStrofferName;

    public String getCartDetail()
    {
        return mStrCartDetail;
    }

    public String getExpDate()
    {
        return mStrExpDate;
    }
    public String getofferDetail()
    {
        return mStrofferDetail;
    }
    public String getofferName()
    {
        return mStrofferName;
    }

    public void setCartDetail( final String pStrCartdetail )
    {
        this.mStrCartDetail = pStrCartdetail;
    }

    public void setExpDate( final String pStrExpDate )
    {
        this.mStrExpDate = pStrExpDate;
    }
    public void setofferDetail( final String pStrofferdetail )
    {
        this.mStrofferDetail = pStrofferdetail;
    }
    public void setofferName( final String pStrofferName )
    {
        this.mStrofferName = pStrofferName;
    }
}
