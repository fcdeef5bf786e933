package com.banking.bankinglibrary.model.request.beans;

/**
 * Request 1098: a token of the receipts integration user, asked for with the access token the
 * receipts SDK handed over.
 */
public class IntegrationUserTokenInfoObj extends BaseInfoObj {

    private final String mAccessToken;

    public IntegrationUserTokenInfoObj(String accessToken) {
        this.setRequestType(1098);
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
