package com.banking.bankinglibrary.model.request.beans;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

/**
 * Request bean that creates or changes a scheduled (recurring) transfer (request 1068): the
 * subscription to send. A subscription without an id yet is a new one.
 */
public class SRTSubmitSubscriptionInfoObj extends BaseInfoObj {

    private Subscription mSubscription;

    public SRTSubmitSubscriptionInfoObj() {
        setRequestType(1068);
    }

    public Subscription getSubscription() {
        return mSubscription;
    }

    public void setSubscription(final Subscription subscription) {
        mSubscription = subscription;
    }

    /** True when the subscription has no id yet, so it is created rather than changed. */
    public boolean isCreatingNewSubscription() {
        return mSubscription == null || TextUtils.isEmpty(mSubscription.getId());
    }
}
