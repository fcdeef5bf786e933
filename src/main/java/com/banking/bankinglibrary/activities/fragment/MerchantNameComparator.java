/*
 * Orders offer redemptions by merchant name, ignoring case, and counts a pair as equal if either
 * name is null. Both arguments must be OfferRedemption instances, or the casts throw.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;

import java.util.Comparator;

public final class MerchantNameComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        OfferRedemption lhs = ((OfferRedemption) obj1);
        OfferRedemption rhs = ((OfferRedemption) obj2);
        if (lhs.getMerchantName() == null || rhs.getMerchantName() == null) {
            return 0;
        } else {
            return (lhs.getMerchantName().compareToIgnoreCase(rhs.getMerchantName()));
        }
    }
}
