package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user confirmed stopping the payee's eBills. Posted by the confirmation dialog; its own CREATOR keeps the type across the dialog's
 * arguments bundle.
 */
public class BillPayStopEBillConfirmationEvent extends DialogConfirmationEvent
{
    public BillPayStopEBillConfirmationEvent()
    {
        super();
    }

    public BillPayStopEBillConfirmationEvent(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<BillPayStopEBillConfirmationEvent> CREATOR = new Parcelable.Creator<BillPayStopEBillConfirmationEvent>() {
        @Override
        public BillPayStopEBillConfirmationEvent createFromParcel(Parcel in) {
            return new BillPayStopEBillConfirmationEvent(in);
        }

        @Override
        public BillPayStopEBillConfirmationEvent[] newArray(int size) {
            return new BillPayStopEBillConfirmationEvent[size];
        }
    };
}
