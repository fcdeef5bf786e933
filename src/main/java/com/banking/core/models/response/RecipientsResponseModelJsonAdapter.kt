/*
 * Reads and writes RecipientsResponseModel as a JSON object whose single key recipientsResponse
 * holds an array of recipients. Each element is handled by whatever adapter Moshi supplies for
 * RecipientModel, through a List adapter built once in the constructor.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecipientsResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecipientsResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recipientsResponse")
    
    /**
     * Built from a parameterized List<RecipientModel> type, so the element adapter comes from the
     * same Moshi instance.
     */
    private val listOfRecipientModelAdapter: JsonAdapter<List<RecipientModel>> =
        moshi.adapter<List<RecipientModel>>(Types.newParameterizedType(List::class.java,
            RecipientModel::class.java), emptySet(), "recipientsList")
    
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("RecipientsResponseModel").append(')')
    }
    
    override fun fromJson(reader: JsonReader): RecipientsResponseModel {
        var recipientsList: List<RecipientModel>? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null array is rejected, while an empty array is accepted and gives an
                // empty list.
                0 -> recipientsList = listOfRecipientModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recipientsList",
                    "recipientsResponse", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing recipientsResponse key fails here, and the error gives both the Kotlin name
        // recipientsList and the JSON name.
        return RecipientsResponseModel(
            recipientsList = recipientsList ?: throw Util.missingProperty("recipientsList",
                "recipientsResponse", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: RecipientsResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recipientsResponse")
        listOfRecipientModelAdapter.toJson(writer, value_.recipientsList)
        writer.endObject()
    }
}
