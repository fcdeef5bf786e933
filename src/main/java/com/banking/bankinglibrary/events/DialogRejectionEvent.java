/*
 * Parcelable event holding one int, round-tripped by writeToParcel and the Parcel constructor
 * through CREATOR.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogRejectionEvent implements Parcelable
{
    public final int value;

    /**
     * Defaults value to 0.
     */
    public DialogRejectionEvent()
    {
        value = 0;
    }

    public DialogRejectionEvent(int value)
    {
        this.value = value;
    }

    /**
     * Field reads must mirror the order in writeToParcel; only one int is stored.
     */
    public DialogRejectionEvent(Parcel in) {
        this.value = in.readInt();
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(value);
    }


    /**
     * Android looks this field up by the exact name CREATOR when unparceling, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator<DialogRejectionEvent> CREATOR
            = new Parcelable.Creator<DialogRejectionEvent>() {
        @Override
        public DialogRejectionEvent createFromParcel(Parcel in) {
            return new DialogRejectionEvent(in);
        }

        @Override
        public DialogRejectionEvent[] newArray(int size) {
            return new DialogRejectionEvent[size];
        }
    };



}
