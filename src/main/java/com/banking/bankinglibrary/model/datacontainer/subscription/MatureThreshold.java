/*
 * Threshold for the MATURE event type, built through the superclass from a string, a
 * SubscriptionCondition or a parcel. The editor shows the stored mThreshold text unchanged.
 * setEditorValue keeps only the integer part of the input, so "30.9" is stored as "30".
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

public class MatureThreshold extends SubscriptionThreshold
{
    public MatureThreshold(final String pThreshold)
    {
        super(pThreshold);
    }

    public MatureThreshold(final SubscriptionCondition pCondition)
    {
        super(pCondition);
    }

    public MatureThreshold( Parcel pParcel )
    {
        super( pParcel );
    }


    public boolean allowsDecimal() {
        return false;
    }

    public String getEditorValue() {
        return mThreshold;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean matchesEventType(final EventTypeEnum pEventTypeEnum) {
        return EventTypeEnum.MATURE == pEventTypeEnum;
    }

    public void setEditorValue(final String pThreshold) {
        try {
            // The int cast truncates toward zero, so "-2.7" gives "-2". Null or non-numeric input
            // throws and is caught below, leaving mThreshold unchanged.
            final double truncated = Double.parseDouble(pThreshold);
            mThreshold = Integer.toString((int) truncated);
        } catch (Throwable e) {
            e.getMessage();
            Utils.logIfEnabled();
        }
    }
}
