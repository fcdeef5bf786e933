/*
 * Converts AgreementsModel to and from JSON, where the Kotlin property names differ from the
 * upper-case JSON keys. fromJson reads the three keys in any order into locals and builds the
 * model after endObject. It throws at once for a JSON null, and afterwards for a key that never
 * appeared. toJson writes the same three keys in a fixed order.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.io.IOException

class AgreementsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgreementsModel>() {
    
    /**
     * This order must match branches 0 to 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("TERMS_AND_CONDITIONS", 
        "PRIVACY_POLICY", "ESIGN_CONSENT")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, 
        emptySet(), "termsAndConditions")
    
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AgreementsModel {
        var termsAndConditions: String? = null
        var privacyPolicy: String? = null
        var esignConsent: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Errors name both the Kotlin property and the JSON key, for example
                // termsAndConditions with TERMS_AND_CONDITIONS.
                0 -> termsAndConditions = stringAdapter.fromJson(reader) ?: throw unexpectedNull("termsAndConditions", "TERMS_AND_CONDITIONS", reader)
                1 -> privacyPolicy = stringAdapter.fromJson(reader) ?: throw unexpectedNull("privacyPolicy", "PRIVACY_POLICY", reader)
                2 -> esignConsent = stringAdapter.fromJson(reader) ?: throw unexpectedNull("esignConsent", "ESIGN_CONSENT", reader)
            }
        }
        reader.endObject()
        // Empty or blank strings pass here; only null or absence is rejected, so blank values
        // reach isValidResponse.
        return AgreementsModel(
            termsAndConditions ?: throw missingProperty("termsAndConditions", "TERMS_AND_CONDITIONS", reader),
            privacyPolicy ?: throw missingProperty("privacyPolicy", "PRIVACY_POLICY", reader),
            esignConsent ?: throw missingProperty("esignConsent", "ESIGN_CONSENT", reader)
        )
    }
    
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, model: AgreementsModel?) {
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("TERMS_AND_CONDITIONS")
        stringAdapter.toJson(writer, model.termsAndConditions)
        writer.name("PRIVACY_POLICY")
        stringAdapter.toJson(writer, model.privacyPolicy)
        writer.name("ESIGN_CONSENT")
        stringAdapter.toJson(writer, model.esignConsent)
        writer.endObject()
    }
    
    /**
     * Capacity 37 is the text length: 21 for the prefix and parenthesis, 15 for AgreementsModel
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) { 
        append("GeneratedJsonAdapter(AgreementsModel)") 
    }
}
