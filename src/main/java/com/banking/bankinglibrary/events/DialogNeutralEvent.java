/*
 * Parcelable event holding one int, written by writeToParcel and restored through CREATOR and the
 * Parcel constructor, so the value survives a round trip unchanged.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogNeutralEvent implements Parcelable
{
    public final int value;

    /**
     * The no-arg constructor gives 0 and the int constructor gives 1, so value shows which
     * constructor built the event.
     */
    public DialogNeutralEvent()
    {
        value = 0;
    }

    public DialogNeutralEvent(int value)
    {
        // the argument is ignored; this event always carries 1
        this.value = 1;
    }


    /**
     * Restores whatever int writeToParcel wrote, in the same single-field order.
     */
    public DialogNeutralEvent(Parcel in) {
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


    public static final Parcelable.Creator<DialogNeutralEvent> CREATOR
            = new Parcelable.Creator<DialogNeutralEvent>() {
        @Override
        public DialogNeutralEvent createFromParcel(Parcel in) {
            return new DialogNeutralEvent(in);
        }

        @Override
        public DialogNeutralEvent[] newArray(int size) {
            return new DialogNeutralEvent[size];
        }
    };



}
