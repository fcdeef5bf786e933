/*
 * Converts between a JSON object and CryptoTransactionSummaryModel with Moshi, handing each field
 * to a per-type adapter that is resolved once, when the Moshi instance is passed to the
 * constructor. fromJson matches keys through the options table and keeps the latest value for each
 * field in a local variable. It skips unknown keys and builds the model only after the closing
 * brace, so the checks for required fields happen at the end. toJson writes all twelve keys in a
 * fixed order. Every field except settled is required, and settled may be absent or null.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * [JsonAdapter] for [CryptoTransactionSummaryModel].
 */
class CryptoTransactionSummaryModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoTransactionSummaryModel>() {
    /**
     * Key table for selectName; its order defines the indexes 0 to 11 matched in fromJson, so
     * adding or reordering a name here needs the same change in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "transactionId",
            "accountId", "created", "settled", "symbol", "quantity", "amount", "status",
            "transactionType", "side", "receipt")
    /**
     * Shared by every non-null String field; it returns null for a JSON null, and the caller turns
     * that null into an exception.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * Resolves the same String type as stringAdapter, but it is used only for settled, whose null
     * result is stored as it is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "settled")
    /**
     * Used for quantity and amount; a null read through it is rejected by the caller like the
     * required strings.
     */
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter<Double>(Double::class.java, emptySet(), "quantity")
    /**
     * The nested receipt object is parsed by whatever adapter Moshi supplies for
     * CryptoTransactionReceipt; receipt itself is required.
     */
    private val cryptoTransactionReceiptAdapter: JsonAdapter<CryptoTransactionReceipt> =
            moshi.adapter<CryptoTransactionReceipt>(CryptoTransactionReceipt::class.java,
            emptySet(), "receipt")
    /**
     * The capacity of 51 is exactly the length of the result: 21 characters for the prefix, 29 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("CryptoTransactionSummaryModel").append(')') }

    override fun fromJson(reader: JsonReader): CryptoTransactionSummaryModel {
        var quantity: Double? = null
        var amount: Double? = null

        reader.beginObject()
        var id: String? = null
        var transactionId: String? = null
        var accountId: String? = null
        var created: String? = null
        var settled: String? = null
        var symbol: String? = null
        var status: String? = null
        var transactionType: String? = null
        var side: String? = null
        var receipt: CryptoTransactionReceipt? = null
        // Each name/value pair is handled in turn; a repeated key overwrites the earlier value, so
        // the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with a JSON null fails here with unexpectedNull, while an absent
                // key fails only later with missingProperty, so the two cases give different error
                // messages.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> transactionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("transactionId", "transactionId", reader)
                2 -> accountId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("accountId", "accountId", reader)
                3 -> created = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("created", "created", reader)
                // Only settled accepts null, so {"settled": null} and a missing settled key both
                // end as null in the model.
                4 -> settled = nullableStringAdapter.fromJson(reader)
                5 -> symbol = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("symbol", "symbol", reader)
                // quantity and amount stay nullable locals until construction, which is how an
                // absent number is told apart from a parsed 0.0.
                6 -> quantity = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("quantity", "quantity", reader)
                7 -> amount = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("amount", "amount", reader)
                8 -> status = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                9 -> transactionType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("transactionType", "transactionType", reader)
                10 -> side = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("side", "side", reader)
                11 -> receipt = cryptoTransactionReceiptAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("receipt", "receipt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the unmatched name, so both the name
                    // and its value must be skipped to keep the reader on the next pair.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; without it the enclosing reader, such as the list adapter,
        // would stay inside this object.
        reader.endObject()
        // Missing fields are checked in argument order, so if both id and symbol are absent the
        // exception names id.
        return CryptoTransactionSummaryModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            transactionId = transactionId ?: throw Util.missingProperty("transactionId",
                    "transactionId", reader),
            accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
            created = created ?: throw Util.missingProperty("created", "created", reader),
            settled = settled,
            symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            transactionType = transactionType ?: throw Util.missingProperty("transactionType",
                    "transactionType", reader),
            side = side ?: throw Util.missingProperty("side", "side", reader),
            receipt = receipt ?: throw Util.missingProperty("receipt", "receipt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CryptoTransactionSummaryModel?) {
        // The adapter itself rejects a null model; a caller that must write null has to use the
        // nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("transactionId")
        stringAdapter.toJson(writer, value_.transactionId)
        writer.name("accountId")
        stringAdapter.toJson(writer, value_.accountId)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        // When settled is null, a writer with Moshi's default of not serializing nulls drops this
        // name; with serializeNulls on, it writes "settled": null.
        writer.name("settled")
        nullableStringAdapter.toJson(writer, value_.settled)
        writer.name("symbol")
        stringAdapter.toJson(writer, value_.symbol)
        writer.name("quantity")
        doubleAdapter.toJson(writer, value_.quantity)
        writer.name("amount")
        doubleAdapter.toJson(writer, value_.amount)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("transactionType")
        stringAdapter.toJson(writer, value_.transactionType)
        writer.name("side")
        stringAdapter.toJson(writer, value_.side)
        writer.name("receipt")
        cryptoTransactionReceiptAdapter.toJson(writer, value_.receipt)
        writer.endObject()
    }
}
