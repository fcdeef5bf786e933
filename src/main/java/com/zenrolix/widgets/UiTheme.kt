package com.zenrolix.widgets

import android.os.Parcel
import android.os.Parcelable

/**
 * An object used to define mobile SDK theme attributes.
 */
class UiTheme : Parcelable {
    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     */
    override fun describeContents() = 0

    /**
     * Flatten this object in to a Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: ParcelCreator = ParcelCreator()
    }

    /**
     * UITheme parcel creator
     */
    class ParcelCreator : Parcelable.Creator<UiTheme> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * [Parcelable.writeToParcel].
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        override fun createFromParcel(source: Parcel) = UiTheme()

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        override fun newArray(size: Int): Array<UiTheme?> {
            // Every slot starts null, as the Creator contract requires.
            return arrayOfNulls(size)
        }
    }
}
