/*
 * Adds a state handle to the inherited payment, transaction, customer and channel fields and
 * switches the type to 1049. Turning it into a Parcel writes five strings, and the Parcel
 * constructor reads them back in the same order. Inherited values that are not among those five
 * are not written and come back at their defaults.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Polls the out-of-band verification of a held payment (1049) under its state handle. Kept across
 * recreation of the polling screen as a Parcelable of its ids and channel.
 */
public class VerifyOOBHighRiskInfoObj extends InitOOBHighRiskInfoObj implements Parcelable {

    private String mStateHandle;

    public VerifyOOBHighRiskInfoObj() {
        setRequestType(1049);
    }

    protected VerifyOOBHighRiskInfoObj(Parcel in) {
        // this() runs first so the type is 1049 before the fields are restored; the type itself is
        // not in the Parcel.
        this();
        // The reads must follow the write order exactly: handle, payment, transaction, customer,
        // channel. Parcel strings carry no names, so a swapped read silently fills the wrong
        // field.
        mStateHandle = in.readString();
        setPaymentId(in.readString());
        setTrnxId(in.readString());
        setFICustomerId(in.readString());
        setChannelType(in.readString());
    }

    public static final Creator<VerifyOOBHighRiskInfoObj> CREATOR = new Creator<VerifyOOBHighRiskInfoObj>() {
        @Override
        public VerifyOOBHighRiskInfoObj createFromParcel(Parcel in) {
            return new VerifyOOBHighRiskInfoObj(in);
        }

        @Override
        public VerifyOOBHighRiskInfoObj[] newArray(int size) {
            return new VerifyOOBHighRiskInfoObj[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this list or its order must be matched in the Parcel constructor.
        dest.writeString(mStateHandle);
        dest.writeString(getPaymentId());
        dest.writeString(getTrnxId());
        dest.writeString(getFICustomerId());
        dest.writeString(getChannelType());
    }

    public String getStateHandle() {
        return mStateHandle;
    }

    public void setStateHandle(String stateHandle) {
        mStateHandle = stateHandle;
    }
}
