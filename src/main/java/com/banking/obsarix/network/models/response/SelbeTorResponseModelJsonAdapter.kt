/*
 * Reads and writes SelbeTorResponseModel as a JSON object holding one transactions array. Each
 * element is passed to the Moshi adapter for CryptoTransactionSummaryModel, so an error in any
 * element, such as a missing required field, aborts the whole parse. The transactions key is
 * required and must not be null.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

/**
 * [JsonAdapter] for [SelbeTorResponseModel].
 */
class SelbeTorResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelbeTorResponseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("transactions")
    /**
     * Types.newParameterizedType builds the List<CryptoTransactionSummaryModel> type, so Moshi
     * returns a collection adapter that delegates each element.
     */
    private val listOfCryptoTransactionSummaryModelAdapter:
            JsonAdapter<List<CryptoTransactionSummaryModel>> =
            moshi.adapter<List<CryptoTransactionSummaryModel>>(Types.newParameterizedType(
            List::class.java, CryptoTransactionSummaryModel::class.java), emptySet(),
            "transactions")
    /**
     * The capacity is only an initial size hint for the builder and does not change the returned
     * text.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("SelbeTorResponseModel").append(')') }

    override fun fromJson(reader: JsonReader): SelbeTorResponseModel {
        reader.beginObject()
        var transactions: List<CryptoTransactionSummaryModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws unexpectedNull; an empty array [] is accepted and gives
                // an empty list.
                0 -> transactions = listOfCryptoTransactionSummaryModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("transactions", "transactions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped name and value together, so extra fields beside
                    // transactions are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent transactions key throws missingProperty, so no model is built without a list.
        return SelbeTorResponseModel(
            transactions = transactions ?: throw Util.missingProperty("transactions",
                    "transactions", reader)
        )
    }

    /**
     * A null model throws; only the nullSafe wrapper can write a JSON null for the whole response.
     */
    override fun toJson(writer: JsonWriter, value_: SelbeTorResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("transactions")
        listOfCryptoTransactionSummaryModelAdapter.toJson(writer, value_.transactions)
        writer.endObject()
    }
}
