package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user declined filing the eBill. Posted by the confirmation dialog; its own CREATOR keeps the type across the dialog's
 * arguments bundle.
 */
public class BillPayFileEBillRejectEvent extends DialogRejectionEvent
{
    public BillPayFileEBillRejectEvent()
    {
        super();
    }

    public BillPayFileEBillRejectEvent(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<BillPayFileEBillRejectEvent> CREATOR = new Parcelable.Creator<BillPayFileEBillRejectEvent>() {
        @Override
        public BillPayFileEBillRejectEvent createFromParcel(Parcel in) {
            return new BillPayFileEBillRejectEvent(in);
        }

        @Override
        public BillPayFileEBillRejectEvent[] newArray(int size) {
            return new BillPayFileEBillRejectEvent[size];
        }
    };
}
