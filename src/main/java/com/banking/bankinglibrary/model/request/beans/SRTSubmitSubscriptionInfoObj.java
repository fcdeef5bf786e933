package com.banking.bankinglibrary.model.request.beans;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

/**
 * Creates or updates a scheduled recurring transfer subscription (1068); the subscription is the
 * request body. A subscription without an id is a new one.
 */
public class SRTSubmitSubscriptionInfoObj extends BaseInfoObj {

    private Subscription mSubscription;

    public SRTSubmitSubscriptionInfoObj() {
        setRequestType(1068);
    }

    public Subscription getSubscription() {
        return mSubscription;
    }

    public void setSubscription(Subscription subscription) {
        mSubscription = subscription;
    }

    public boolean isCreatingNewSubscription() {
        return mSubscription == null || TextUtils.isEmpty(mSubscription.getId());
    }
}
