package com.banking.bankinglibrary.model.datacontainer;

/**
 * Result of a successful client credential sign-in: the OAuth consumer key and secret.
 */
public class ClientCredentialSuccessDC extends BaseDataContainer {
    private String mConsumerKey;
    private String mConsumerSecret;

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        mConsumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return mConsumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        mConsumerSecret = consumerSecret;
    }
}
