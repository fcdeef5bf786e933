package com.banking.bankinglibrary.model.datacontainer.subscription;

/**
 * Why an alert subscription could not be built or sent.
 */
public enum SubscriptionErrorEnum {
    SUBSCRIPTION_TYPE_MISSING,
    ACCOUNT_MISSING,
    INVALID_SUBSCRIPTION_CONDITION,
    NO_CUSTOMER_ID
}
