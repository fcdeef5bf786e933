/*
 * Converts ErrorParams to and from JSON with Moshi. fromJson walks the object's names through one
 * options table, hands each value to the adapter for its type, and builds the data class only once
 * the object is closed. toJson writes the three fields in a fixed order. The three delegate
 * adapters are taken from the Moshi instance passed to the constructor.
 */
package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ErrorParams as a JSON object with "cardDigits", "errorCode" and "message";
 * the code and the message may be null.
 */
class ErrorParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorParams>() {
    /**
     * The index of each name here must match the when branches in fromJson (0 is cardDigits, 1 is
     * errorCode, 2 is message); reordering the names without the branches would put values into
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardDigits", "errorCode", "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cardDigits")

    /**
     * Int::class.javaObjectType asks Moshi for the boxed Integer adapter, so a JSON null reads as
     * null instead of being forced into a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "errorCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(ErrorParams)"

    override fun fromJson(reader: JsonReader): ErrorParams {
        var cardDigits: String? = null
        var errorCode: Int? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A cardDigits that is present but null fails here at once; one that is absent
                // fails only after endObject, when the constructor call checks for it.
                0 -> cardDigits = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cardDigits' was null at ${reader.path}")
                1 -> errorCode = nullableIntAdapter.fromJson(reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Any name outside the options table (-1) is skipped together with its value,
                    // so extra fields do not stop the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorParams(
            cardDigits = cardDigits ?: throw JsonDataException("Required value 'cardDigits' missing at ${reader.path}"),
            errorCode = errorCode,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorParams?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardDigits")
        stringAdapter.toJson(writer, value.cardDigits)
        writer.name("errorCode")
        nullableIntAdapter.toJson(writer, value.errorCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
