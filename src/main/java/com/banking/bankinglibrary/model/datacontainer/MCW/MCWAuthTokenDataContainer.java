package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import com.google.gson.annotations.SerializedName;

/**
 * Token payload whose fields are bound by the SerializedName annotation names; the two lifetimes are longs
 * and stay 0 when their keys are absent.
 */
public class MCWAuthTokenDataContainer extends BaseDataContainer {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("di_fiid")
    private String mFiID;

    @SerializedName("expires_in")
    private long mExpires;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    @SerializedName("refresh_token_expires_in")
    private long mRefreshExpires;

    @SerializedName("di_ficustomer")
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
