/*
 * Reads any JSON object into a new EmptyResponseModel, discarding every member, and writes a model
 * back as an empty object.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Adapter of [EmptyResponseModel]: every field of the body is skipped.
 */
class EmptyResponseModelJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<EmptyResponseModel>() {

    /**
     * Input that is not an object, such as null or an array, makes beginObject throw.
     */
    override fun fromJson(reader: JsonReader): EmptyResponseModel {
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return EmptyResponseModel()
    }

    /**
     * A null model throws; wrap the adapter with nullSafe to write null.
     */
    override fun toJson(writer: JsonWriter, value_: EmptyResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmptyResponseModel)"
}
