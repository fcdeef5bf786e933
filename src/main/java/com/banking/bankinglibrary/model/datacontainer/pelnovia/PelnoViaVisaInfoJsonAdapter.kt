/*
 * Converts PelnoViaVisaInfo to and from a one-key JSON object. Unlike the other adapters here,
 * fromJson has no required-key checks. Unknown keys are skipped, and whatever routingNumber was
 * last read is passed straight to the constructor. toJson writes routingNumber through the
 * nullable adapter, so a null value may be emitted or dropped depending on the writer's
 * serializeNulls setting.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes PelnoViaVisaInfo as a JSON object with the single key "routingNumber"; the
 * value may be absent or null.
 */
class PelnoViaVisaInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PelnoViaVisaInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("routingNumber")

    /**
     * The String? type lets a JSON null through as null instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "routingNumber")

    /**
     * Returns "GeneratedJsonAdapter(PelnoViaVisaInfo)"; 40 sets only the initial capacity.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PelnoViaVisaInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): PelnoViaVisaInfo {
        reader.beginObject()
        var routingNumber: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A later duplicate replaces the earlier value, even when the later value is null.
                0 -> routingNumber = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PelnoViaVisaInfo(
            routingNumber = routingNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: PelnoViaVisaInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routingNumber")
        nullableStringAdapter.toJson(writer, value.routingNumber)
        writer.endObject()
    }
}
