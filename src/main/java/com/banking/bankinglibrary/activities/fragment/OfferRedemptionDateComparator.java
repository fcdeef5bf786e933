/*
 * Raw Comparator that orders OfferRedemption objects by received date or by expiry date, a choice
 * fixed in the constructor. Each compare parses both date strings with DateFormatter.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;

import app.banking.DateFormatter;

import java.util.Comparator;
import java.util.Date;

public final class OfferRedemptionDateComparator implements Comparator
{
    // Compares received dates when true, expiry dates otherwise.
    public final boolean useReceivedDate;


    public OfferRedemptionDateComparator(final boolean useReceivedDate)
    {
        this.useReceivedDate = useReceivedDate;
    }


    @Override
    public final int compare(final Object o1, final Object o2) // @formatter:off
    {
        final Date date1, date2;
        if (useReceivedDate) {
            // Both arguments are cast to OfferRedemption, so any other element type throws
            // ClassCastException.
            date1 = DateFormatter.parse(((OfferRedemption) o1).getReceivedDate());
            date2 = DateFormatter.parse(((OfferRedemption) o2).getReceivedDate());
        }
        else {
            date1 = DateFormatter.parse(((OfferRedemption) o1).getExpiryDate());
            date2 = DateFormatter.parse(((OfferRedemption) o2).getExpiryDate());
        }
        // Date.compareTo gives ascending order, so the earlier date sorts first.
        return date1.compareTo(date2);
    }
}
