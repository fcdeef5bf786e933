package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user kept the selected automatic payment rule (declined turning it off). Posted by the confirmation dialog; its own CREATOR keeps the type across the dialog's
 * arguments bundle.
 */
public class DeletePaymentRuleDeclinedEvent extends DialogRejectionEvent
{
    public DeletePaymentRuleDeclinedEvent()
    {
        super();
    }

    public DeletePaymentRuleDeclinedEvent(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<DeletePaymentRuleDeclinedEvent> CREATOR = new Parcelable.Creator<DeletePaymentRuleDeclinedEvent>() {
        @Override
        public DeletePaymentRuleDeclinedEvent createFromParcel(Parcel in) {
            return new DeletePaymentRuleDeclinedEvent(in);
        }

        @Override
        public DeletePaymentRuleDeclinedEvent[] newArray(int size) {
            return new DeletePaymentRuleDeclinedEvent[size];
        }
    };
}
