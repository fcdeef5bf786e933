/*
 * Converts CheckImageResponseModel to and from JSON with Moshi, handing the nested object to an
 * adapter taken from the supplied Moshi instance. fromJson walks a single object, keeps the
 * checkImageResponse value and skips every other key, then builds the model only if that key was
 * present. toJson writes just that one key, and it also rejects a null model.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckImageResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckImageResponseModel>() {
    /**
     * selectName returns 0 for checkImageResponse and -1 for any name not in this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("checkImageResponse")

    private val checkImageResponseAdapter: JsonAdapter<CheckImageResponseModel.CheckImageResponse> =
        moshi.adapter(
            CheckImageResponseModel.CheckImageResponse::class.java,
            emptySet(),
            "checkImageResponse"
        )

    override fun fromJson(reader: JsonReader): CheckImageResponseModel {
        var checkImageResponse: CheckImageResponseModel.CheckImageResponse? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for the key fails here at once, while a key that never appears
                    // is reported after the loop. If the key repeats, the last value wins.
                    checkImageResponse = checkImageResponseAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "checkImageResponse",
                            "checkImageResponse",
                            reader
                        )
                }

                -1 -> {
                    // Unknown keys are dropped, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The local stays null only when the key was absent, which raises a missing-property error
        // instead of building a model.
        return CheckImageResponseModel(
            checkImageResponse
                ?: throw Util.missingProperty(
                    "checkImageResponse",
                    "checkImageResponse",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckImageResponseModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("checkImageResponse")
        checkImageResponseAdapter.toJson(writer, value_.checkImageResponse)
        writer.endObject()
    }

    /**
     * The capacity of 45 is the 21-character prefix, plus the 23-character class name, plus the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CheckImageResponseModel")
        append(')')
    }
}
