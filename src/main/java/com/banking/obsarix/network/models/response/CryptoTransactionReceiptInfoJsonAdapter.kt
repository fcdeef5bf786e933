/*
 * Converts CryptoTransactionReceiptInfo to and from a JSON object with the keys name, source,
 * address and phone. fromJson gathers each field into a nullable local as keys arrive in any
 * order, and skips unknown keys. It builds the object only once the whole object has been read, so
 * a missing required key fails at the end while an explicit null fails at once. toJson writes all
 * four keys in a fixed order.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoTransactionReceiptInfoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<CryptoTransactionReceiptInfo>() {
	/**
	 * The indexes 0-3 that selectName returns follow this order and must stay in step with the
	 * when branches in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("name", "source", "address",
			"phone")

	/**
	 * One non-null adapter serves both name and source; a null result from it triggers
	 * unexpectedNull.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"name")

	private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java,
			emptySet(), "address")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "phone")

	override fun toString(): String = buildString(50) {
		append("GeneratedJsonAdapter(").append("CryptoTransactionReceiptInfo").append(')')
	}

	override fun fromJson(reader: JsonReader): CryptoTransactionReceiptInfo {
		var name: String? = null
		var source: String? = null
		var address: Address? = null
		var phone: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				0 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
				1 -> source = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
				2 -> address = this.addressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
                        "address", reader)
				// phone accepts a JSON null and stays null when the key is absent.
				3 -> phone = this.nullableStringAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A later duplicate key overwrites the earlier value, because each branch just reassigns
		// its local.
		return CryptoTransactionReceiptInfo(
				name = name ?: throw Util.missingProperty("name", "name", reader),
				source = source ?: throw Util.missingProperty("source", "source", reader),
				address = address ?: throw Util.missingProperty("address", "address", reader),
				phone = phone
				)
	}

	override fun toJson(writer: JsonWriter, `value`: CryptoTransactionReceiptInfo?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("name")
		this.stringAdapter.toJson(writer, value.name)
		writer.name("source")
		this.stringAdapter.toJson(writer, value.source)
		writer.name("address")
		this.addressAdapter.toJson(writer, value.address)
		writer.name("phone")
		this.nullableStringAdapter.toJson(writer, value.phone)
		writer.endObject()
	}
}
