package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import pb.b_2;

/**
 * Token payload whose fields are bound by the b_2 annotation names; the two lifetimes are longs
 * and stay 0 when their keys are absent.
 */
public class MCWAuthTokenDataContainer extends BaseDataContainer {

    @b_2("access_token")
    private String mAccessToken;

    @b_2("di_fiid")
    private String mFiID;

    @b_2("expires_in")
    private long mExpires;

    @b_2("refresh_token")
    private String mRefreshToken;

    @b_2("refresh_token_expires_in")
    private long mRefreshExpires;

    @b_2("di_ficustomer")
    private String mFiCustomer;


    public String getAccessToken() {
        return mAccessToken;
    }

    public long getExpires() {
        return mExpires;
    }

    public String getFiCustomer() {
        return mFiCustomer;
    }

    public String getFiID() {
        return mFiID;
    }

    public long getRefreshExpires() {
        return mRefreshExpires;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }
}
