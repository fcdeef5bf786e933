/*
 * Converts PotentialPelnoViaAccount to and from a two-field JSON object, using value adapters
 * taken once from the supplied Moshi. fromJson matches keys by index, holds both values in
 * nullable locals and builds the object only after the closing brace, so key order does not
 * matter. toJson writes accountNumber, then additionalInfo.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonAdapterErrors

class PotentialPelnoViaAccountJsonAdapter(moshi: Moshi) : JsonAdapter<PotentialPelnoViaAccount>() {
    /**
     * The indices of these names are the 0 and 1 cases in fromJson, so reordering them would swap
     * where each value lands.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountNumber", "additionalInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accountNumber")

    private val pelnoViaVisaInfoAdapter: JsonAdapter<PelnoViaVisaInfo> = moshi.adapter(PelnoViaVisaInfo::class.java, emptySet(), "additionalInfo")

    override fun fromJson(reader: JsonReader): PotentialPelnoViaAccount {
        var accountNumber: String? = null
        var additionalInfo: PelnoViaVisaInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key fails later as a
                // missing property.
                0 -> accountNumber = stringAdapter.fromJson(reader) ?: throw JsonAdapterErrors.unexpectedNull("accountNumber", "accountNumber", reader)
                1 -> additionalInfo = pelnoViaVisaInfoAdapter.fromJson(reader) ?: throw JsonAdapterErrors.unexpectedNull("additionalInfo", "additionalInfo", reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // payload are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that appears twice keeps its last value, and if either key is absent, this throws.
        return PotentialPelnoViaAccount(
            accountNumber = accountNumber ?: throw JsonAdapterErrors.missingProperty("accountNumber", "accountNumber", reader),
            additionalInfo = additionalInfo ?: throw JsonAdapterErrors.missingProperty("additionalInfo", "additionalInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PotentialPelnoViaAccount?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("accountNumber")
        stringAdapter.toJson(writer, value_.accountNumber)
        writer.name("additionalInfo")
        pelnoViaVisaInfoAdapter.toJson(writer, value_.additionalInfo)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter")
            append("(PotentialPelnoViaAccount)")
        }
    }
}
