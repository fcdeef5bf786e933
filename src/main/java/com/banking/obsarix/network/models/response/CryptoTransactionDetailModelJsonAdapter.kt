/*
 * Converts between a JSON object and CryptoTransactionDetailModel with Moshi's streaming API.
 * fromJson reads ten keys in any order into nullable locals and skips unknown ones. It then
 * requires eight of them, while settled and transactionReceiptId may be null or absent. The two
 * nested receipt objects are handed to adapters that Moshi supplies for their types, so their JSON
 * shape is defined there. toJson writes all ten keys in a fixed order through the same delegates.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CryptoTransactionDetailModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoTransactionDetailModel>() {
    /**
     * The position of each name is the index that selectName returns and that fromJson's when
     * branches on, so this list and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "settled",
            "symbol", "quantity", "price", "side", "receipt", "receiptInfo", "transactionReceiptId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
          emptySet(), "id")

    /**
     * This adapter has the same String type as stringAdapter. Nullability is enforced in fromJson:
     * results from stringAdapter are null-checked and throw, while results from this adapter are
     * stored as they are.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
          emptySet(), "settled")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "quantity")

    /**
     * The nested adapter is resolved from Moshi once, at construction, and reused for every
     * transaction parsed.
     */
    private val cryptoTransactionReceiptAdapter: JsonAdapter<CryptoTransactionReceipt> =
            moshi.adapter(CryptoTransactionReceipt::class.java, emptySet(), "receipt")

    private val cryptoTransactionReceiptInfoAdapter: JsonAdapter<CryptoTransactionReceiptInfo> =
            moshi.adapter(CryptoTransactionReceiptInfo::class.java, emptySet(), "receiptInfo")

    /**
     * The capacity of 50 matches the text exactly: 21 characters for "GeneratedJsonAdapter(", 28
     * for "CryptoTransactionDetailModel" and 1 for ")".
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("CryptoTransactionDetailModel").append(')')
    }

    /**
     * For a required field, an explicit null throws unexpectedNull right away, and a key that is
     * never seen throws missingProperty only after the whole object is read. If a key repeats, its
     * last value wins.
     */
    override fun fromJson(reader: JsonReader): CryptoTransactionDetailModel {
        var id: String? = null
        var created: String? = null
        var settled: String? = null
        var symbol: String? = null
        var quantity: Double? = null
        var price: Double? = null
        var side: String? = null
        var receipt: CryptoTransactionReceipt? = null
        var receiptInfo: CryptoTransactionReceiptInfo? = null
        var transactionReceiptId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> created = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("created", "created", reader)
                // A JSON null and a missing key both leave settled as null, and neither throws.
                2 -> settled = nullableStringAdapter.fromJson(reader)
                3 -> symbol = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("symbol", "symbol", reader)
                // quantity and price share one Double adapter; a string or other non-number value
                // fails inside that adapter rather than here.
                4 -> quantity = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                5 -> price = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("price", "price", reader)
                6 -> side = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("side", "side", reader)
                7 -> receipt = cryptoTransactionReceiptAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("receipt", "receipt", reader)
                8 -> receiptInfo = cryptoTransactionReceiptInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("receiptInfo", "receiptInfo", reader)
                // As with settled, null or absence is accepted and passed through unchanged.
                9 -> transactionReceiptId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key and its whole value, even a nested object or array, are
                    // consumed so that the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // settled and transactionReceiptId are passed without a check, and every other argument
        // throws missingProperty if it is still null, in the order listed.
        return CryptoTransactionDetailModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            created = created ?: throw Util.missingProperty("created", "created", reader),
            settled = settled,
            symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            side = side ?: throw Util.missingProperty("side", "side", reader),
            receipt = receipt ?: throw Util.missingProperty("receipt", "receipt", reader),
            receiptInfo = receiptInfo ?: throw Util.missingProperty("receiptInfo", "receiptInfo",
                reader),
            transactionReceiptId = transactionReceiptId
        )
    }

    /**
     * A null model is rejected here instead of being written as JSON null; callers that need that
     * must use the nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: CryptoTransactionDetailModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("created")
        stringAdapter.toJson(writer, value.created)
        writer.name("settled")
        // The nullable adapter accepts a null settled; whether the key then appears in the output
        // depends on the writer's null handling.
        nullableStringAdapter.toJson(writer, value.settled)
        writer.name("symbol")
        stringAdapter.toJson(writer, value.symbol)
        writer.name("quantity")
        doubleAdapter.toJson(writer, value.quantity)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("side")
        stringAdapter.toJson(writer, value.side)
        writer.name("receipt")
        // The receipt is written by its own adapter, so a change to its fields needs no change
        // here.
        cryptoTransactionReceiptAdapter.toJson(writer, value.receipt)
        writer.name("receiptInfo")
        cryptoTransactionReceiptInfoAdapter.toJson(writer, value.receiptInfo)
        writer.name("transactionReceiptId")
        nullableStringAdapter.toJson(writer, value.transactionReceiptId)
        writer.endObject()
    }
}
