/*
 * Converts NewPelnoViaAccount to and from JSON with Moshi's streaming reader and writer. fromJson
 * walks the object once and matches each key to its position in options. It keeps each recognized
 * value in a nullable local and builds the data class only after endObject, once it has checked
 * that every value was seen. toJson writes the four keys back in a fixed order. Both child
 * adapters come from the Moshi instance passed to the constructor, so registering a different
 * PelnoViaVisaInfo adapter changes how additionalInfo is read and written.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Maps NewPelnoViaAccount to a JSON object with four required keys, nesting additionalInfo
 * through the PelnoViaVisaInfo adapter.
 */
class NewPelnoViaAccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewPelnoViaAccount>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches 0 to 3 must
     * follow this order; "accountNumber", for example, yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("institutionId",
            "institutionUserId", "accountNumber", "additionalInfo")

    /**
     * One string adapter serves all three string keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "institutionId")

    private val pelnoViaVisaInfoAdapter: JsonAdapter<PelnoViaVisaInfo> = moshi.adapter(
            PelnoViaVisaInfo::class.java, emptySet(), "additionalInfo")

    /**
     * Yields "GeneratedJsonAdapter(NewPelnoViaAccount)"; the 42 is only the builder's initial
     * capacity.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("NewPelnoViaAccount").append(')')
    }

    override fun fromJson(reader: JsonReader): NewPelnoViaAccount {
        reader.beginObject()
        var institutionId: String? = null
        var institutionUserId: String? = null
        var accountNumber: String? = null
        var additionalInfo: PelnoViaVisaInfo? = null
        // A repeated key overwrites the earlier value, so its last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once with unexpectedNull, while a key that never
                // appears is reported only after the loop, by missingProperty.
                0 -> institutionId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "institutionId", "institutionId", reader)
                1 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "institutionUserId", "institutionUserId", reader)
                2 -> accountNumber = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "accountNumber", "accountNumber", reader)
                3 -> additionalInfo = pelnoViaVisaInfoAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "additionalInfo", "additionalInfo", reader)
            }
        }
        // Closing the object first means every key has been read before any missing-property error
        // is raised.
        reader.endObject()
        return NewPelnoViaAccount(
            institutionId = institutionId ?: throw JsonErrors.missingProperty("institutionId",
                    "institutionId", reader),
            institutionUserId = institutionUserId ?: throw JsonErrors.missingProperty("institutionUserId",
                    "institutionUserId", reader),
            accountNumber = accountNumber ?: throw JsonErrors.missingProperty("accountNumber",
                    "accountNumber", reader),
            additionalInfo = additionalInfo ?: throw JsonErrors.missingProperty("additionalInfo",
                    "additionalInfo", reader)
        )
    }

    /**
     * The properties of value are non-null types, so once this top-level check passes no field
     * needs its own null handling.
     */
    override fun toJson(writer: JsonWriter, value: NewPelnoViaAccount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("institutionId")
        stringAdapter.toJson(writer, value.institutionId)
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value.institutionUserId)
        writer.name("accountNumber")
        stringAdapter.toJson(writer, value.accountNumber)
        // The PelnoViaVisaInfo adapter writes the nested object here, between this name and the
        // outer endObject.
        writer.name("additionalInfo")
        pelnoViaVisaInfoAdapter.toJson(writer, value.additionalInfo)
        writer.endObject()
    }
}
