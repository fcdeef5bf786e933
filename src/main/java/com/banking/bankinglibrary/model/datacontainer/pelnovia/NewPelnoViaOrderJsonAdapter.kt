/*
 * Converts NewPelnoViaOrder to and from JSON in a single pass over Moshi's streaming reader. Keys
 * are matched by their index in options. The four string values go through one shared string
 * adapter and orderType through the PelnoViaOrderType adapter, each held in a nullable local until
 * endObject. Only then is every local checked, so a null value fails while reading but an absent
 * key fails after the whole object is consumed. toJson writes all five keys back in options order.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Maps NewPelnoViaOrder to a five-key JSON object; every key must be present and non-null when
 * reading.
 */
class NewPelnoViaOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewPelnoViaOrder>() {
    /**
     * Indices 0 to 4 follow this list, so "pelnoViaCustomerId" is 3; reordering the list without
     * the when branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("institutionId",
            "institutionUserId", "orderType", "pelnoViaCustomerId", "pelnoViaAccountId")

    /**
     * Shared by institutionId, institutionUserId, pelnoViaCustomerId and pelnoViaAccountId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "institutionId")

    /**
     * Converting orderType is left to whatever adapter the Moshi instance has for
     * PelnoViaOrderType; its failure on an unknown value propagates from fromJson.
     */
    private val pelnoViaOrderTypeAdapter: JsonAdapter<PelnoViaOrderType> =
            moshi.adapter(PelnoViaOrderType::class.java, emptySet(), "orderType")

    /**
     * Returns "GeneratedJsonAdapter(NewPelnoViaOrder)"; 40 only sizes the builder.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NewPelnoViaOrder").append(')')
    }

    override fun fromJson(reader: JsonReader): NewPelnoViaOrder {
        reader.beginObject()
        var institutionId: String? = null
        var institutionUserId: String? = null
        var orderType: PelnoViaOrderType? = null
        var pelnoViaCustomerId: String? = null
        var pelnoViaAccountId: String? = null
        // An input holding only institutionId and orderType passes this loop and then fails on
        // institutionUserId, the first missing check in the constructor call.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> institutionId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "institutionId", "institutionId", reader)
                1 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "institutionUserId", "institutionUserId", reader)
                // orderType can fail in two ways: with the child adapter's own error for a value
                // it cannot convert, or with unexpectedNull when that adapter returns null.
                2 -> orderType = pelnoViaOrderTypeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "orderType", "orderType", reader)
                3 -> pelnoViaCustomerId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "pelnoViaCustomerId", "pelnoViaCustomerId", reader
                )
                4 -> pelnoViaAccountId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "pelnoViaAccountId", "pelnoViaAccountId", reader)
            }
        }
        reader.endObject()
        // Named arguments are evaluated top to bottom, so when several keys are missing, the error
        // names the first of them in this list.
        return NewPelnoViaOrder(
            institutionId = institutionId ?: throw JsonErrors.missingProperty("institutionId",
                    "institutionId", reader),
            institutionUserId = institutionUserId ?: throw JsonErrors.missingProperty("institutionUserId",
                    "institutionUserId", reader),
            orderType = orderType ?: throw JsonErrors.missingProperty("orderType", "orderType", reader),
            pelnoViaCustomerId = pelnoViaCustomerId ?: throw JsonErrors.missingProperty(
                "pelnoViaCustomerId",
                    "pelnoViaCustomerId", reader),
            pelnoViaAccountId = pelnoViaAccountId ?: throw JsonErrors.missingProperty(
                "pelnoViaAccountId",
                    "pelnoViaAccountId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NewPelnoViaOrder?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order is fixed: institutionId, institutionUserId, orderType,
        // pelnoViaCustomerId, pelnoViaAccountId.
        writer.beginObject()
        writer.name("institutionId")
        stringAdapter.toJson(writer, value.institutionId)
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value.institutionUserId)
        writer.name("orderType")
        // The JSON form of orderType is whatever the PelnoViaOrderType adapter writes.
        pelnoViaOrderTypeAdapter.toJson(writer, value.orderType)
        writer.name("pelnoViaCustomerId")
        stringAdapter.toJson(writer, value.pelnoViaCustomerId)
        writer.name("pelnoViaAccountId")
        stringAdapter.toJson(writer, value.pelnoViaAccountId)
        writer.endObject()
    }
}
