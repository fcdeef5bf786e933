/*
 * Reads and writes UserRegConfigsModel as a JSON object with one known key, using a boxed Boolean
 * adapter taken from Moshi at construction. fromJson keeps isRegistrationEligible and skips every
 * other pair; toJson writes that one name in every call.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserRegConfigsModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserRegConfigsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isRegistrationEligible")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean adapter to match the nullable field; the
     * primitive type would get an adapter for a non-null boolean.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isRegistrationEligible")

    override fun fromJson(reader: JsonReader): UserRegConfigsModel {
        var isRegistrationEligible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"isRegistrationEligible":true,"extra":[1,2]} gives true with extra
                // skipped, while {} leaves the flag null.
                0 -> isRegistrationEligible = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserRegConfigsModel(
                isRegistrationEligible = isRegistrationEligible
        )
    }

    /**
     * A null model throws; a null flag still goes through the Boolean adapter, so the writer's
     * serializeNulls setting decides whether the name appears.
     */
    override fun toJson(writer: JsonWriter, value: UserRegConfigsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isRegistrationEligible")
        nullableBooleanAdapter.toJson(writer, value.isRegistrationEligible)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("UserRegConfigsModel").append(')')
        }
    }
}
