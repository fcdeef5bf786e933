/*
 * Simple XML model for one hostPromotion element, whose fields are all nullable strings, that can
 * also travel through an Android Parcel. The parser fills the properties through their field
 * annotations. writeToParcel and the Parcel constructor move the same eight strings in one fixed
 * order, and CREATOR lets Android rebuild instances from that form.
 */
package com.banking.bankinglibrary.model.datacontainer.account

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "hostPromotion", strict = false)
class HostPromotion() : Parcelable {
    /**
     * Because the class has strict = false, unknown child elements are skipped; because each field
     * has required = false, a missing element leaves its property null.
     */
    @field:Element(name = "sequenceNumber", required = false)
    var sequenceNumber: String? = null

    @field:Element(name = "name", required = false)
    var name: String? = null

    /**
     * Path makes the parser read this value from an amount element nested inside balance, as in
     * <balance><amount>…</amount></balance>.
     */
    @field:Element(name = "amount", required = false)
    @field:Path("balance")
    var balance: String? = null

    @field:Element(name = "rate", required = false)
    var rate: String? = null

    @field:Element(name = "type", required = false)
    var type: String? = null

    @field:Element(name = "effectiveDate", required = false)
    var effectiveDate: String? = null

    @field:Element(name = "expiredDate", required = false)
    var expiredDate: String? = null

    @field:Element(name = "terminationDate", required = false)
    var terminationDate: String? = null

    /**
     * The reads must follow writeToParcel's order exactly; swapping two lines would silently put
     * one field's value into another field.
     */
    constructor(parcel: Parcel) : this() {
        sequenceNumber = parcel.readString()
        name = parcel.readString()
        balance = parcel.readString()
        rate = parcel.readString()
        type = parcel.readString()
        effectiveDate = parcel.readString()
        expiredDate = parcel.readString()
        terminationDate = parcel.readString()
    }

    /**
     * Zero, because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any null property prints as the text null.
     */
    override fun toString(): String {
        return "HostPromotion{" + "mSequenceNumber='" + sequenceNumber + '\''.toString() +
                ", mName='" + name + '\''.toString() +
                ", mBalance='" + balance + '\''.toString() +
                ", mRate='" + rate + '\''.toString() +
                ", mType='" + type + '\''.toString() +
                ", mEffectiveDate='" + effectiveDate + '\''.toString() +
                ", mExpiredDate='" + expiredDate + '\''.toString() +
                ", mTerminationDate='" + terminationDate + '\''.toString() + '}'.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sequenceNumber)
        parcel.writeString(name)
        parcel.writeString(balance)
        parcel.writeString(rate)
        parcel.writeString(type)
        parcel.writeString(effectiveDate)
        parcel.writeString(expiredDate)
        parcel.writeString(terminationDate)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcel looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HostPromotion> = object : Parcelable.Creator<HostPromotion> {
            override fun createFromParcel(parcel: Parcel): HostPromotion {
                return HostPromotion(parcel)
            }

            override fun newArray(size: Int): Array<HostPromotion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
