/*
 * Holds the name, source, address and optional phone of a crypto receipt party. A Moshi adapter
 * reads it from JSON, it travels between Android components as a Parcelable, and it formats the
 * phone for display.
 */
package com.banking.obsarix.network.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CryptoTransactionReceiptInfo(
	val name: String,
	val source: String,
	val address: Address,
	val phone: String?,
) : Parcelable {
	
	override fun describeContents(): Int {
		return 0;
	}
	
	/**
	 * Field order here must match the read order in createFromParcel; address is written inline
	 * through its own writeToParcel.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(name)
		out.writeString(source)
		address.writeToParcel(out, flags)
		out.writeString(phone)
	}
	
	class Creator : Parcelable.Creator<CryptoTransactionReceiptInfo> {
		override fun createFromParcel(`in`: Parcel): CryptoTransactionReceiptInfo {
			return CryptoTransactionReceiptInfo(
				`in`.readString()!!,
				`in`.readString()!!,
				Address.CREATOR.createFromParcel(`in`),
				`in`.readString()
			)
		}
		
		override fun newArray(size: Int): Array<CryptoTransactionReceiptInfo?> {
			return arrayOfNulls(size)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CryptoTransactionReceiptInfo> = Creator()
	}
	
	/**
	 * A null phone gives "". If the pattern matches, groups 1-3 become "(g1) g2-g3"; otherwise
	 * phone is returned unchanged.
	 */
	fun formattedPhone(): String {
		phone?.let {
			val matcher = PHONE_NUM_PATTERN.matcher(phone)
			return if(matcher.matches()) "(${matcher.group(1)}) ${matcher.group(2)}-${matcher.group(3)}" else phone
		}
		
		return ""
	}
}
