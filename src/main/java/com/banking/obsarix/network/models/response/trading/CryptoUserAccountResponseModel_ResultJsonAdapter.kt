/*
 * Converts one crypto account result between JSON and CryptoUserAccountResponseModel.Result using
 * Moshi's streaming reader and writer. fromJson matches each key against a fixed option list and
 * reads strings and doubles through two delegate adapters taken from the Moshi instance at
 * construction. It builds the result only after the whole object has been read. toJson writes the
 * same seven keys in a fixed order. Neither direction accepts a null Result, so nullable use needs
 * the nullSafe wrapper.
 */
package com.banking.obsarix.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class CryptoUserAccountResponseModel_ResultJsonAdapter(moshi: Moshi) : JsonAdapter<CryptoUserAccountResponseModel.Result>() {
    /**
     * The key order fixes the indices that selectName returns: "id" is 0 and "assetName" is 6.
     * Reordering this list without changing the when branches would send values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status",
            "balance", "quantity", "assetSymbol", "assetName")

    /**
     * One String adapter is shared by all five text properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * One Double adapter is shared by balance and quantity.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "balance")

    override fun toString(): String {
        // The capacity of 59 equals the length of the literal appended below, so the builder never
        // grows.
        return buildString(59) {
            append("GeneratedJsonAdapter(CryptoUserAccountResponseModel.Result)")
        }
    }

    override fun fromJson(reader: JsonReader): CryptoUserAccountResponseModel.Result {
        reader.beginObject()
        // Each property starts as null so that a key missing from the JSON can be told apart from
        // one that was read. The check happens after the loop, when the Result is built.
        var id: String? = null
        var created: String? = null
        var status: String? = null
        var balance: Double? = null
        var quantity: Double? = null
        var assetSymbol: String? = null
        var assetName: String? = null
        // Keys may come in any order. If a key appears twice, the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // When selectName returns -1 it has not consumed the name. Both skips are
                    // needed to step past the unknown key and its whole value before the next
                    // hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present but holds JSON null fails here at once with
                    // unexpectedNull. A key that is absent fails later with missingProperty.
                    id = stringAdapter.fromJson(reader) ?:
                    throw JsonErrors.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    created = stringAdapter.fromJson(reader) ?:
                    throw JsonErrors.unexpectedNull("created", "created", reader)
                }
                2 -> {
                    status = stringAdapter.fromJson(reader) ?:
                    throw JsonErrors.unexpectedNull("status", "status", reader)
                }
                // Note: Using doubleAdapter for
                // balance and quantity as Double values
                3 -> {
                    balance = doubleAdapter.fromJson(reader) ?:
                    throw JsonErrors.unexpectedNull("balance", "balance", reader)
                }
                4 -> {
                    quantity = doubleAdapter.fromJson(reader) ?:
                    throw JsonErrors.unexpectedNull("quantity", "quantity", reader)
                }
                5 -> {
                    assetSymbol = stringAdapter.fromJson(reader) ?:
                    throw JsonErrors.unexpectedNull("assetSymbol", "assetSymbol", reader)
                }
                6 -> {
                    assetName = stringAdapter.fromJson(reader) ?:
                    throw JsonErrors.unexpectedNull("assetName", "assetName", reader)
                }
            }
        }
        // Confirms the object is closed before the Result is built.
        reader.endObject()

        // Each property that was never read throws missingProperty, checked in argument order. For
        // example, JSON holding only "id" fails on "created".
        return CryptoUserAccountResponseModel.Result(
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                created = created ?: throw JsonErrors.missingProperty("created", "created", reader),
                status = status ?: throw JsonErrors.missingProperty("status", "status", reader),
                balance = balance ?: throw JsonErrors.missingProperty("balance", "balance", reader),
                quantity = quantity ?: throw JsonErrors.missingProperty("quantity", "quantity", reader),
                assetSymbol = assetSymbol ?: throw JsonErrors.missingProperty("assetSymbol", "assetSymbol", reader),
                assetName = assetName ?: throw JsonErrors.missingProperty("assetName", "assetName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, result_: CryptoUserAccountResponseModel.Result?) {
        // A null value is rejected outright instead of being written as JSON null.
        if (result_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes all seven keys in the same order every time, whatever order they were read in.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, result_.id)

        writer.name("created")
        stringAdapter.toJson(writer, result_.created)

        writer.name("status")
        stringAdapter.toJson(writer, result_.status)

        writer.name("balance")
        doubleAdapter.toJson(writer, result_.balance)

        writer.name("quantity")
        doubleAdapter.toJson(writer, result_.quantity)

        writer.name("assetSymbol")
        stringAdapter.toJson(writer, result_.assetSymbol)

        writer.name("assetName")
        stringAdapter.toJson(writer, result_.assetName)
        writer.endObject()
    }
}
