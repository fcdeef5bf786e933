/*
 * Carries a row's index, id and label across Android parcels. writeToParcel writes the index, id
 * and label in that order, and the Parcel constructor reads them back in the same order, so the
 * two must change together. CREATOR is what Android uses to rebuild instances.
 */
package com.banking.bankinglibrary.adapters.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class RowTrackingStruct implements Parcelable {
    public final int rowIndex;
    public final String rowId;
    public final String rowLabel;

    public RowTrackingStruct(String rowId, int rowIndex, String rowLabel) {
        this.rowIndex = rowIndex;
        this.rowId = rowId;
        this.rowLabel = rowLabel;
    }

    public RowTrackingStruct(Parcel parcel) {
        this.rowIndex = parcel.readInt();
        this.rowId = parcel.readString();
        this.rowLabel = parcel.readString();
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.rowIndex);
        parcel.writeString(this.rowId);
        parcel.writeString(this.rowLabel);
    }

    public static final Parcelable.Creator<RowTrackingStruct> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            return new RowTrackingStruct(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            return new RowTrackingStruct[size];
        }
    };
}
