package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user confirmed turning off the selected automatic payment rule. Posted by the confirmation dialog; its own CREATOR keeps the type across the dialog's
 * arguments bundle.
 */
public class DeletePaymentRuleAcceptEvent extends DialogConfirmationEvent
{
    public DeletePaymentRuleAcceptEvent()
    {
        super();
    }

    public DeletePaymentRuleAcceptEvent(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<DeletePaymentRuleAcceptEvent> CREATOR = new Parcelable.Creator<DeletePaymentRuleAcceptEvent>() {
        @Override
        public DeletePaymentRuleAcceptEvent createFromParcel(Parcel in) {
            return new DeletePaymentRuleAcceptEvent(in);
        }

        @Override
        public DeletePaymentRuleAcceptEvent[] newArray(int size) {
            return new DeletePaymentRuleAcceptEvent[size];
        }
    };
}
