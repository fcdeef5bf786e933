/*
 * Converts a FeatureConfigsModel to and from a JSON object with Moshi, one string property per
 * field. Reading walks the object's names and matches each one by index against a fixed name
 * table. Each value goes into a local that starts as null, and the model is built once the object
 * ends. Writing emits all thirteen names in that same order through one shared nullable string
 * adapter.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeatureConfigsModelJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<FeatureConfigsModel>() {
    /**
     * selectName returns a name's position in this table, so fiName is 0 and
     * enableObsarixSpeedBump is 12. Inserting a name here shifts every later branch in fromJson,
     * which must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "fiName",
            "contactInfo",
            "vendorEsign",
            "generalLedgerAccountNumber",
            "learnMoreInfo",
            "taxInfo",
            "sourceUrl",
            "minBuyLimit",
            "maxBuyLimit",
            "callInfo",
            "vendorPrivacy",
            "fiAgreement",
            "enableObsarixSpeedBump"
    )

    /**
     * One instance reads and writes every field, since all thirteen are nullable strings with no
     * qualifier annotations.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "fiName"
    )

    /**
     * A key absent from the JSON leaves its local null. A repeated key overwrites the earlier
     * value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): FeatureConfigsModel? {
        var fiName: String? = null
        var contactInfo: String? = null
        var vendorEsign: String? = null
        var generalLedgerAccountNumber: String? = null
        var learnMoreInfo: String? = null
        var taxInfo: String? = null
        var sourceUrl: String? = null
        var minBuyLimit: String? = null
        var maxBuyLimit: String? = null
        var callInfo: String? = null
        var vendorPrivacy: String? = null
        var fiAgreement: String? = null
        var enableObsarixSpeedBump: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fiName = nullableStringAdapter.fromJson(reader)
                1 -> contactInfo = nullableStringAdapter.fromJson(reader)
                2 -> vendorEsign = nullableStringAdapter.fromJson(reader)
                3 -> generalLedgerAccountNumber = nullableStringAdapter.fromJson(reader)
                4 -> learnMoreInfo = nullableStringAdapter.fromJson(reader)
                5 -> taxInfo = nullableStringAdapter.fromJson(reader)
                6 -> sourceUrl = nullableStringAdapter.fromJson(reader)
                7 -> minBuyLimit = nullableStringAdapter.fromJson(reader)
                8 -> maxBuyLimit = nullableStringAdapter.fromJson(reader)
                9 -> callInfo = nullableStringAdapter.fromJson(reader)
                10 -> vendorPrivacy = nullableStringAdapter.fromJson(reader)
                11 -> fiAgreement = nullableStringAdapter.fromJson(reader)
                12 -> enableObsarixSpeedBump = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value, nested objects included, leaves the reader at the
                    // next name. Without this, the next selectName would land on a value.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so a caller reading an enclosing document carries on after
        // this object.
        reader.endObject()
        // No field is required, so an empty object {} yields a model with every value null;
        // content is checked only by isValidResponse.
        return FeatureConfigsModel(
                fiName = fiName,
                contactInfo = contactInfo,
                vendorEsign = vendorEsign,
                generalLedgerAccountNumber = generalLedgerAccountNumber,
                learnMoreInfo = learnMoreInfo,
                taxInfo = taxInfo,
                sourceUrl = sourceUrl,
                minBuyLimit = minBuyLimit,
                maxBuyLimit = maxBuyLimit,
                callInfo = callInfo,
                vendorPrivacy = vendorPrivacy,
                fiAgreement = fiAgreement,
                enableObsarixSpeedBump = enableObsarixSpeedBump,
        )
    }

    override fun toJson(
            writer: JsonWriter,
            value_: FeatureConfigsModel?,
    ) {
        // A null model cannot be written as an object, so a caller that needs JSON null must use
        // the nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names go out in table order, for example {"fiName":...,"contactInfo":...}, and null
        // fields are passed to the string adapter as null.
        writer.beginObject()
        writer.name("fiName")
        nullableStringAdapter.toJson(
                writer,
                value_.fiName,
        )
        writer.name("contactInfo")
        nullableStringAdapter.toJson(
                writer,
                value_.contactInfo,
        )
        writer.name("vendorEsign")
        nullableStringAdapter.toJson(
                writer,
                value_.vendorEsign,
        )
        writer.name("generalLedgerAccountNumber")
        nullableStringAdapter.toJson(
                writer,
                value_.generalLedgerAccountNumber,
        )
        writer.name("learnMoreInfo")
        nullableStringAdapter.toJson(
                writer,
                value_.learnMoreInfo,
        )
        writer.name("taxInfo")
        nullableStringAdapter.toJson(
                writer,
                value_.taxInfo,
        )
        writer.name("sourceUrl")
        nullableStringAdapter.toJson(
                writer,
                value_.sourceUrl,
        )
        writer.name("minBuyLimit")
        nullableStringAdapter.toJson(
                writer,
                value_.minBuyLimit,
        )
        writer.name("maxBuyLimit")
        nullableStringAdapter.toJson(
                writer,
                value_.maxBuyLimit,
        )
        writer.name("callInfo")
        nullableStringAdapter.toJson(
                writer,
                value_.callInfo,
        )
        writer.name("vendorPrivacy")
        nullableStringAdapter.toJson(
                writer,
                value_.vendorPrivacy,
        )
        writer.name("fiAgreement")
        nullableStringAdapter.toJson(
                writer,
                value_.fiAgreement,
        )
        writer.name("enableObsarixSpeedBump")
        nullableStringAdapter.toJson(
                writer,
                value_.enableObsarixSpeedBump,
        )
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 41 is the length of the four appended pieces, 20 + 1 + 19 + 1, so the
        // builder never has to grow.
        return StringBuilder(41)
                .apply {
                    append("GeneratedJsonAdapter")
                    append("(")
                    append("FeatureConfigsModel")
                    append(")")
                }
                .toString()
    }
}
