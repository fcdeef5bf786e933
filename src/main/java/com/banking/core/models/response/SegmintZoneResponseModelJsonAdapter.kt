/*
 * Reads and writes SegmintZoneResponseModel as a JSON object with one required offers array. Offer
 * elements go through the List adapter that Moshi returns for SegmintOfferModel, and this adapter
 * handles only the outer object and its key.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SegmintZoneResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmintZoneResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("offers")
    
    /**
     * Parameterized over the nested SegmintOfferModel type, so each element is parsed by the
     * adapter Moshi resolves for that class.
     */
    private val listOfSegmintOfferModelAdapter: JsonAdapter<List<SegmintZoneResponseModel.SegmintOfferModel>> =
        moshi.adapter<List<SegmintZoneResponseModel.SegmintOfferModel>>(Types.newParameterizedType(List::class.java,
            SegmintZoneResponseModel.SegmintOfferModel::class.java), emptySet(), "offers")
    
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SegmintZoneResponseModel").append(')')
    }
    
    override fun fromJson(reader: JsonReader): SegmintZoneResponseModel {
        var offers: List<SegmintZoneResponseModel.SegmintOfferModel>? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws; unknown keys beside offers are skipped, and a repeated
                // offers key keeps the last array.
                0 -> offers = listOfSegmintOfferModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offers", "offers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without offers, such as {}, fails here only after the whole object has been
        // read.
        return SegmintZoneResponseModel(
            offers = offers ?: throw Util.missingProperty("offers", "offers", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: SegmintZoneResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offers")
        // An empty offers list is written as an empty JSON array; only a null model is rejected
        // above.
        listOfSegmintOfferModelAdapter.toJson(writer, value_.offers)
        writer.endObject()
    }
}
