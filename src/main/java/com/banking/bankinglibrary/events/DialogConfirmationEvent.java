/*
 * Event holding one int that can cross process or bundle boundaries as a Parcelable: writeToParcel
 * writes value, the Parcel constructor reads it back, and CREATOR lets the platform rebuild single
 * instances and arrays.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogConfirmationEvent implements Parcelable
{
    public final int value;

    /**
     * With no argument the event carries 0.
     */
    public DialogConfirmationEvent()
    {
        value = 0;
    }

    public DialogConfirmationEvent(int value)
    {
        this.value = value;
    }

    /**
     * Must read fields in the same order writeToParcel writes them; here that is a single int.
     */
    public DialogConfirmationEvent(Parcel in) {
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


    public static final Parcelable.Creator<DialogConfirmationEvent> CREATOR
            = new Parcelable.Creator<DialogConfirmationEvent>() {

        @Override
        public DialogConfirmationEvent createFromParcel(Parcel in) {
            return new DialogConfirmationEvent(in);
        }

        @Override
        public DialogConfirmationEvent[] newArray(int size) {
            return new DialogConfirmationEvent[size];
        }


    };


}
