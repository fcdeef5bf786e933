/*
 * Simple XML model for a hostPromotions element holding HostPromotion children; it is made
 * Parcelable by writing the whole list as one Parcel list value.
 */
package com.banking.bankinglibrary.model.datacontainer.account

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "hostPromotions", strict = false)
open class HostPromotions() : Parcelable {
    /**
     * With inline = true, the hostPromotion elements sit directly under hostPromotions with no
     * wrapper element; if none appear, the list stays null.
     */
    @field:ElementList(inline = true, name = "hostPromotion", required = false)
    var hostPromotions: List<HostPromotion>? = null

    constructor(parcel: Parcel) : this() {
        // Read back the list in the same form writeToParcel writes it
        @Suppress("UNCHECKED_CAST")
        hostPromotions = parcel.readArrayList(HostPromotions::class.java.classLoader) as List<HostPromotion>?
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a null marker and reads back as null; each HostPromotion is
        // written with its class name, so reading needs a class loader.
        parcel.writeList(hostPromotions)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostPromotions> = object : Parcelable.Creator<HostPromotions> {
            override fun createFromParcel(parcel: Parcel): HostPromotions {
                return HostPromotions(parcel)
            }

            override fun newArray(size: Int): Array<HostPromotions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
