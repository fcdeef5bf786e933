/*
 * Holds one crypto transaction as received from the network, decoded through a Moshi-generated
 * adapter and passed between Android components as a Parcelable. The created and settled strings
 * stay raw and are turned into date objects only on request. writeToParcel and createFromParcel
 * must mirror each other field by field, including the nested receipt objects, which write into
 * and read from the same parcel. A date pattern and a phone-number pattern are also defined at
 * file level.
 */
package com.banking.obsarix.network.models.response

import android.os.Parcel
import android.os.Parcelable
import app.banking.DateFormatter
import com.squareup.moshi.JsonClass
import logging.AppLogger
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.regex.Pattern

@JsonClass(generateAdapter = true)
data class CryptoTransactionDetailModel(
    val id: String,
    val created: String,
    val settled: String?,
    val symbol: String,
    val quantity: Double,
    val price: Double,
    val side: String,
    val receipt: CryptoTransactionReceipt,
    val receiptInfo: CryptoTransactionReceiptInfo,
    val transactionReceiptId: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Parses created as an ISO date-time that includes an offset, then moves it to zoneID, or to
     * the device's default zone when zoneID is null, keeping the same instant. A parse error or an
     * unknown zone id is logged and gives null.
     */
    fun getCreatedDate(zoneID: String? = null): ZonedDateTime? {
        var result: ZonedDateTime?
        try {
            result = ZonedDateTime.parse(created, DateTimeFormatter.ISO_DATE_TIME)
            val zone = if (zoneID == null)
                ZoneId.systemDefault()
            else
                ZoneId.of(zoneID)
            result = result.withZoneSameInstant(zone)
        } catch (e: Exception) {
            AppLogger.logger.error(e, "Error parsing transaction date <<%s>>", created)
            result = null
        }
        return result
    }

    /**
     * Unlike getCreatedDate, no zone conversion is done; the pattern's X reads the offset that is
     * written in the string.
     */
    fun getCreatedDateOriginalTZ(): Date? {
        return DateFormatter.parse(created, ISO_8601_DATE_FORMAT)
    }

    /**
     * Reads settled as a date with no time part.
     */
    fun getSettledDate(): Date? {
        return DateFormatter.parse(settled, "yyyy-MM-dd")
    }

    /**
     * createFromParcel reads values in exactly this sequence, so a new field must sit at the same
     * position on both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(created)
        out.writeString(settled)
        out.writeString(symbol)
        out.writeDouble(quantity)
        out.writeDouble(price)
        out.writeString(side)
        receipt.writeToParcel(out, flags)
        receiptInfo.writeToParcel(out, flags)
        out.writeString(transactionReceiptId)
    }

    companion object CREATOR : Parcelable.Creator<CryptoTransactionDetailModel> {
        /**
         * The non-null fields are asserted with !!, while settled and transactionReceiptId are
         * read as nullable.
         */
        override fun createFromParcel(parcel: Parcel): CryptoTransactionDetailModel {
            return CryptoTransactionDetailModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                CryptoTransactionReceipt.CREATOR.createFromParcel(parcel),
                CryptoTransactionReceiptInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CryptoTransactionDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}

const val ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX"

/**
 * Matches an optional "+", then "1", then ten digits captured as 3, 3 and 4; for "+15551234567"
 * the groups are "555", "123" and "4567".
 */
internal val PHONE_NUM_PATTERN = Pattern.compile("^\\+?1(\\d{3})(\\d{3})(\\d{4})$")
