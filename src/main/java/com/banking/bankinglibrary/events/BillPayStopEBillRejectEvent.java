package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user declined stopping the payee's eBills. Posted by the confirmation dialog; its own CREATOR keeps the type across the dialog's
 * arguments bundle.
 */
public class BillPayStopEBillRejectEvent extends DialogRejectionEvent
{
    public BillPayStopEBillRejectEvent()
    {
        super();
    }

    public BillPayStopEBillRejectEvent(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<BillPayStopEBillRejectEvent> CREATOR = new Parcelable.Creator<BillPayStopEBillRejectEvent>() {
        @Override
        public BillPayStopEBillRejectEvent createFromParcel(Parcel in) {
            return new BillPayStopEBillRejectEvent(in);
        }

        @Override
        public BillPayStopEBillRejectEvent[] newArray(int size) {
            return new BillPayStopEBillRejectEvent[size];
        }
    };
}
