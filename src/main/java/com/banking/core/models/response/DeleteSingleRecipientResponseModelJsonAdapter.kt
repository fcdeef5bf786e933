/*
 * Converts DeleteSingleRecipientResponseModel to and from JSON through a String adapter obtained
 * from Moshi. fromJson reads a single object, accepts only responseId and skips other keys, then
 * throws if the id was null or missing. toJson emits an object with that one key and refuses to
 * write a null model.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteSingleRecipientResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteSingleRecipientResponseModel>() {
    /**
     * Only responseId is matched, at index 0. Other names yield -1 and are skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("responseId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "responseId"
        )

    override fun fromJson(reader: JsonReader): DeleteSingleRecipientResponseModel {
        var responseId: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null id is rejected here. A duplicate key overwrites the earlier
                    // id.
                    responseId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "responseId",
                            "responseId",
                            reader
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reaching this point with a null id means the key never appeared, so a missing-property
        // error is thrown.
        return DeleteSingleRecipientResponseModel(
            responseId
                ?: throw Util.missingProperty(
                    "responseId",
                    "responseId",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeleteSingleRecipientResponseModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("responseId")
        stringAdapter.toJson(writer, value_.responseId)
        writer.endObject()
    }

    /**
     * The capacity of 56 is 21 prefix characters, plus the 34-character class name, plus the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("DeleteSingleRecipientResponseModel")
        append(')')
    }
}
