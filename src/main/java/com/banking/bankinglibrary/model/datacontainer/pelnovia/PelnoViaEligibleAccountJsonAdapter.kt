/*
 * Converts PelnoViaEligibleAccount to and from a JSON object with the keys accountNumber and
 * additionalInfo, using Moshi. The constructor asks the given Moshi instance once for a String
 * adapter and a PelnoViaVisaInfo adapter, and fromJson and toJson pass each field's value to one
 * of them. Reading is strict: a key whose value is null throws, and so does a key that is left
 * out. Unknown keys are skipped.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as AccountPreferencesActions

class PelnoViaEligibleAccountJsonAdapter(moshi: Moshi) : JsonAdapter<PelnoViaEligibleAccount>() {
    /**
     * The position in this list is what selectName returns below: 0 for accountNumber, 1 for
     * additionalInfo, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountNumber", "additionalInfo")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "accountNumber")
    private val pelnoViaVisaInfoAdapter: JsonAdapter<PelnoViaVisaInfo> =
        moshi.adapter(PelnoViaVisaInfo::class.java, emptySet(), "additionalInfo")

    override fun toString(): String = "GeneratedJsonAdapter(" + "PelnoViaEligibleAccount" + ")"

    override fun fromJson(reader: JsonReader): PelnoViaEligibleAccount {
        var accountNumber: String? = null
        var additionalInfo: PelnoViaVisaInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accountNumber =
                    stringAdapter.fromJson(reader) ?: throw AccountPreferencesActions.unexpectedNull(
                        "accountNumber",
                        "accountNumber", reader)
                1 -> additionalInfo =
                    pelnoViaVisaInfoAdapter.fromJson(reader) ?: throw AccountPreferencesActions.unexpectedNull(
                        "additionalInfo",
                        "additionalInfo", reader)
                -1 -> {
                    // For an unknown key, both the name and its whole value must be consumed so
                    // that the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields stay null until they are read, so a missing key throws missingProperty here,
        // after endObject. The error names both the Kotlin property and the JSON key.
        return PelnoViaEligibleAccount(
            accountNumber = accountNumber ?: throw AccountPreferencesActions.missingProperty(
                "accountNumber", "accountNumber", reader),
            additionalInfo = additionalInfo ?: throw AccountPreferencesActions.missingProperty("additionalInfo",
                "additionalInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PelnoViaEligibleAccount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountNumber")
        stringAdapter.toJson(writer, value_.accountNumber)
        writer.name("additionalInfo")
        pelnoViaVisaInfoAdapter.toJson(writer, value_.additionalInfo)
        writer.endObject()
    }
}
