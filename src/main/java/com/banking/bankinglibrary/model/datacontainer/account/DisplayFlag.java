/*
 * Holds four display switches for an account, read from optional XML elements and parcelled as
 * four ints in a fixed order. A missing element leaves its flag false, and so does the no-arg
 * constructor. Getters and setters map one-to-one onto the fields.
 */
package com.banking.bankinglibrary.model.datacontainer.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown child elements are ignored, and an absent flag element keeps the Java default of false.
 */
@Root(name = "displayFlag", strict = false)
public class DisplayFlag implements Parcelable {

    @Element(name = "summary", required = false)
    private boolean mIsSummary;

    @Element(name = "transferTo", required = false)
    private boolean mIsTransferTo;

    @Element(name = "transferFrom", required = false)
    private boolean mIsTransferFrom;

    @Element(name = "isHistoryEnabled", required = false)
    private boolean mIsHistoryEnabled;

    // Parcel constructors and fields
    public static final Parcelable.Creator<DisplayFlag> CREATOR = new Parcelable.Creator<DisplayFlag>()
    {
        @Override
        public DisplayFlag[] newArray(int size)
        {
            return new DisplayFlag[size];
        }

        @Override
        public DisplayFlag createFromParcel(Parcel source)
        {
            return new DisplayFlag(source);
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each boolean is written as the int 1 or 0, and the order summary, transfer-to,
        // transfer-from, history must match the reads in the Parcel constructor.
        dest.writeInt(mIsSummary ? 1 : 0);
        dest.writeInt(mIsTransferTo ? 1 : 0);
        dest.writeInt(mIsTransferFrom ? 1 : 0);
        dest.writeInt(mIsHistoryEnabled ? 1 : 0);
    }

    /**
     * All four flags start false.
     */
    public DisplayFlag() {}

    public DisplayFlag(Parcel source)
    {
        // Only an exact 1 reads as true, so a written 1 gives true and a written 0 gives false; a
        // parcel with the four ints 1, 0, 0, 1 restores summary and history as enabled.
        this.mIsSummary = source.readInt() == 1;
        this.mIsTransferTo = source.readInt() == 1;
        this.mIsTransferFrom = source.readInt() == 1;
        this.mIsHistoryEnabled = source.readInt() == 1;
    }

    // end of parcable implementation

    public final boolean isSummary()
    {
        return mIsSummary;
    }
    public final boolean isTransferTo()
    {
        return mIsTransferTo;
    }
    public final boolean isTransferFrom() {
        return mIsTransferFrom;
    }

    public final boolean isHistoryEnabled() {
        return mIsHistoryEnabled;
    }

    public void setIsHistoryEnabled(boolean isHistoryEnabled)
    {
        this.mIsHistoryEnabled = isHistoryEnabled;
    }

    public void setIsSummary(boolean isSummary) {
        this.mIsSummary = isSummary;
    }

    public void setIsTransferTo(boolean isTo) {
        this.mIsTransferTo = isTo;
    }

    public void setIsTransferFrom(boolean isFrom) {
        this.mIsTransferFrom = isFrom;
    }

    @Override
    public String toString()
    {
        return "DisplayFlag{" +
            "mIsSummary=" + mIsSummary +
            ", mIsTransferTo=" + mIsTransferTo +
            ", mIsTransferFrom=" + mIsTransferFrom +
            ", mIsHistoryEnabled=" + mIsHistoryEnabled +
            '}';
    }
}
