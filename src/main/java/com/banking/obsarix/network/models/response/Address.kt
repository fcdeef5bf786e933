/*
 * Holds a postal address in which every part is optional, formats it for display, and carries it
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel move the
 * five strings in the same fixed order, and that order must stay in step for a round trip.
 */
package com.banking.obsarix.network.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Address(
    val line1: String?,
    val city: String?,
    val stateProvinceRegion: String?,
    val zipcode: String?,
    val country: String?
) : Parcelable {

    /**
     * Builds city and region, then zip, then the optional country, and puts line1 in front last;
     * with all parts empty it returns an empty string. For example, line1 "1 Main St", city
     * "Springfield", region "IL", zip "62701", country "US" and showCountry set give three lines:
     * "1 Main St", "Springfield, IL 62701" and "US".
     */
    @JvmOverloads
    fun asMultilineString(showCountry: Boolean = false): String {
        val sb = StringBuilder()

        if ( !city.isNullOrEmpty() && !stateProvinceRegion.isNullOrEmpty() ){
            sb.append(city).append(", ").append(stateProvinceRegion)
        }else if (!city.isNullOrEmpty() ){
            sb.append(city);
        }else if (!stateProvinceRegion.isNullOrEmpty() ){
            sb.append(stateProvinceRegion)
        }

        if ( !zipcode.isNullOrEmpty() ){
            if ( sb.isNotEmpty() ) sb.append(' ')
            sb.append(zipcode)
        }

        if (showCountry) {
            if ( !country.isNullOrEmpty() ){
                if ( sb.isNotEmpty() ) sb.append(System.lineSeparator())
                sb.append(country)
            }
        }

        if ( !line1.isNullOrEmpty() ){
            // The separator is added only when something follows, so an address with just line1
            // gives a single line.
            if ( sb.isNotEmpty() ) sb.insert(0, System.lineSeparator())
            sb.insert(0, line1 )
        }
        return sb.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(line1)
        parcel.writeString(city)
        parcel.writeString(stateProvinceRegion)
        parcel.writeString(zipcode)
        parcel.writeString(country)
    }

    class Creator : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = Creator()
    }
}
