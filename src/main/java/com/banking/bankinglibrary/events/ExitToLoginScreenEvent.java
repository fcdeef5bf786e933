package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Asks the hosting screen to leave the current flow and go back to the login screen.
 * A confirmation dialog posts it on OK (e.g. in the password reset flow); it travels in the
 * dialog's arguments, so it is Parcelable and comes back as this class.
 */
public class ExitToLoginScreenEvent extends DialogConfirmationEvent
{
    public ExitToLoginScreenEvent() {
        super();
    }

    public ExitToLoginScreenEvent(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ExitToLoginScreenEvent> CREATOR
            = new Parcelable.Creator<ExitToLoginScreenEvent>() {
        @Override
        public ExitToLoginScreenEvent createFromParcel(Parcel in) {
            return new ExitToLoginScreenEvent(in);
        }

        @Override
        public ExitToLoginScreenEvent[] newArray(int size) {
            return new ExitToLoginScreenEvent[size];
        }
    };
}
