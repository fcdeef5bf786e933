/*
 * Converts CryptoTransactionReceipt to and from a JSON object with the numeric keys subtotal, fee,
 * total and feesPercentage. Values are collected in nullable locals while reading, so keys may
 * come in any order, and unknown keys are skipped. The constructor runs only after the object is
 * closed. subtotal, fee and total are required and non-null, while feesPercentage may be null or
 * absent.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoTransactionReceiptJsonAdapter(
	moshi: Moshi
) : JsonAdapter<CryptoTransactionReceipt>() {
	private val options: JsonReader.Options = JsonReader.Options.of("subtotal", "fee",
			"total", "feesPercentage")

	/**
	 * Uses the primitive double type, so a JSON null for subtotal, fee or total ends in
	 * unexpectedNull rather than a stored null.
	 */
	private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
			emptySet(), "subtotal")

	/**
	 * The boxed type lets feesPercentage hold null.
	 */
	private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
			emptySet(), "feesPercentage")


	override fun toString(): String = buildString(46) {
		append("GeneratedJsonAdapter(").append("CryptoTransactionReceipt").append(')')
	}

	override fun fromJson(reader: JsonReader): CryptoTransactionReceipt {
		var subtotal: Double? = null
		var fee: Double? = null
		var total: Double? = null
		var feesPercentage: Double? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				0 -> subtotal = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtotal",
                        "subtotal", reader)
				1 -> fee = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fee", "fee",
                        reader)
				2 -> total = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                        reader)
				3 -> feesPercentage = this.nullableDoubleAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A required key absent from the input throws missingProperty here; for example,
		// {"subtotal":1.0,"fee":0.1} fails on total.
		return CryptoTransactionReceipt(
				subtotal = subtotal ?: throw Util.missingProperty("subtotal", "subtotal", reader),
				fee = fee ?: throw Util.missingProperty("fee", "fee", reader),
				total = total ?: throw Util.missingProperty("total", "total", reader),
				feesPercentage = feesPercentage,
				)
	}

	/**
	 * Accepts non-null input only; all four keys are written every time, in the same order.
	 */
	override fun toJson(writer: JsonWriter, `value`: CryptoTransactionReceipt?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("subtotal")
		this.doubleAdapter.toJson(writer, value.subtotal)
		writer.name("fee")
		this.doubleAdapter.toJson(writer, value.fee)
		writer.name("total")
		this.doubleAdapter.toJson(writer, value.total)
		writer.name("feesPercentage")
		this.nullableDoubleAdapter.toJson(writer, value.feesPercentage)
		writer.endObject()
	}
}
