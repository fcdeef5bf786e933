package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user confirmed filing the eBill. Posted by the confirmation dialog; its own CREATOR keeps the type across the dialog's
 * arguments bundle.
 */
public class BillPayFileEBillConfirmationEvent extends DialogConfirmationEvent
{
    public BillPayFileEBillConfirmationEvent()
    {
        super();
    }

    public BillPayFileEBillConfirmationEvent(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<BillPayFileEBillConfirmationEvent> CREATOR = new Parcelable.Creator<BillPayFileEBillConfirmationEvent>() {
        @Override
        public BillPayFileEBillConfirmationEvent createFromParcel(Parcel in) {
            return new BillPayFileEBillConfirmationEvent(in);
        }

        @Override
        public BillPayFileEBillConfirmationEvent[] newArray(int size) {
            return new BillPayFileEBillConfirmationEvent[size];
        }
    };
}
