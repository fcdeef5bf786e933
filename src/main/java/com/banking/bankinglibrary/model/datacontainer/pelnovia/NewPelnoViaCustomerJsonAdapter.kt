/*
 * Reads and writes NewPelnoViaCustomer as JSON with Moshi's streaming reader and writer. fromJson
 * scans the object's keys once, keeping each recognized value in a nullable local and skipping
 * everything else. It builds the customer only after both values have been seen. toJson emits
 * institutionId and then institutionUserId through a single shared string adapter. Between calls
 * the adapter keeps no state beyond its fixed options and child adapter.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Maps NewPelnoViaCustomer to a two-key JSON object, both keys required and non-null.
 */
class NewPelnoViaCustomerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewPelnoViaCustomer>() {
    /**
     * Index 0 is institutionId and index 1 is institutionUserId, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("institutionId", "institutionUserId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "institutionId")

    /**
     * Produces "GeneratedJsonAdapter(NewPelnoViaCustomer)"; 43 is just an initial capacity.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("NewPelnoViaCustomer").append(')')
    }

    override fun fromJson(reader: JsonReader): NewPelnoViaCustomer {
        reader.beginObject()
        var institutionId: String? = null
        var institutionUserId: String? = null
        // An extra key such as "note" is skipped, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null value is rejected here; an absent key is caught only after
                // endObject.
                0 -> institutionId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "institutionId", "institutionId", reader)
                1 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "institutionUserId", "institutionUserId", reader)
            }
        }
        reader.endObject()
        return NewPelnoViaCustomer(
            institutionId = institutionId ?: throw JsonErrors.missingProperty("institutionId",
                    "institutionId", reader),
            institutionUserId = institutionUserId ?: throw JsonErrors.missingProperty("institutionUserId",
                    "institutionUserId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NewPelnoViaCustomer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order is fixed, whatever order the keys arrived in when read.
        writer.beginObject()
        writer.name("institutionId")
        stringAdapter.toJson(writer, value.institutionId)
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value.institutionUserId)
        writer.endObject()
    }
}
