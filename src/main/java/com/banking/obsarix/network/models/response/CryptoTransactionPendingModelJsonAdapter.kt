/*
 * Converts CryptoTransactionPendingModel to and from a JSON object with Moshi. An adapter for each
 * property type is fetched once from the Moshi instance at construction and reused on every call.
 * fromJson collects each known key into a nullable local and skips unknown keys. It builds the
 * model only after the object closes, so a JSON null fails at its key, while an absent key fails
 * at construction. toJson writes the same thirteen keys in declaration order.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Moshi adapter reading and writing [CryptoTransactionPendingModel] as a JSON object.
 */
@Suppress("NullableBooleanElvis")
class CryptoTransactionPendingModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoTransactionPendingModel>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; for example, "status" sits at index 7 and lands in branch 7.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "userId", "accountId", "side", "created", "expiration",
            "timeToLive", "status", "symbol", "quantity", "price", "receipt", "notional")

    /**
     * This one adapter serves all eight String properties; "id" is only the name passed to the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Looked up for the primitive int type, matching the non-null Int property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "timeToLive")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "quantity")

    private val cryptoTransactionReceiptAdapter: JsonAdapter<CryptoTransactionReceipt> = moshi.adapter(CryptoTransactionReceipt::class.java, emptySet(), "receipt")

    private val currencyAmountAdapter: JsonAdapter<CurrencyAmount> = moshi.adapter(CurrencyAmount::class.java, emptySet(), "notional")

    override fun fromJson(reader: JsonReader): CryptoTransactionPendingModel {
        // Each local starts null so that a key never seen in the JSON can be told apart from one
        // that was read.
        var id: String? = null
        var userId: String? = null
        var accountId: String? = null
        var side: String? = null
        var created: String? = null
        var expiration: String? = null
        var timeToLive: Int? = null
        var status: String? = null
        var symbol: String? = null
        var quantity: Double? = null
        var price: Double? = null
        var receipt: CryptoTransactionReceipt? = null
        var notional: CurrencyAmount? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed, name and value alike, so the reader is left at
                    // the next key and extra server fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null value throws here, before the
                // missing-property checks below. A key that appears twice simply overwrites the
                // earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                2 -> accountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId", "accountId", reader)
                3 -> side = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("side", "side", reader)
                4 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
                5 -> expiration = stringAdapter.fromJson(reader) ?:  throw Util.unexpectedNull("expiration", "expiration", reader)
                6 -> timeToLive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeToLive", "timeToLive", reader)
                7 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                8 -> symbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symbol", "symbol", reader)
                9 -> quantity = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                10 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                11 -> receipt = cryptoTransactionReceiptAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receipt", "receipt", reader)
                12 -> notional = currencyAmountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notional", "notional", reader)
            }
        }
        // The whole object is read before any required-key check, so the order of keys in the JSON
        // does not matter.
        reader.endObject()
        // All thirteen properties are required, and the first absent one in this argument order is
        // reported; JSON lacking both price and receipt reports price.
        return CryptoTransactionPendingModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
                side = side ?: throw Util.missingProperty("side", "side", reader),
                created = created ?: throw Util.missingProperty("created", "created", reader),
                expiration = expiration ?: throw Util.missingProperty("expiration", "expiration", reader),
                timeToLive = timeToLive ?: throw Util.missingProperty("timeToLive", "timeToLive", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                price = price ?: throw Util.missingProperty("price", "price", reader),
                receipt = receipt ?: throw Util.missingProperty("receipt", "receipt", reader),
                notional = notional ?: throw Util.missingProperty("notional", "notional", reader)
        )
    }

    override fun toJson(writer: JsonWriter, model: CryptoTransactionPendingModel?) {
        // This adapter cannot write a null model. A caller that needs to write null must wrap it
        // with nullSafe(), as the message says.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same names that options lists, so fromJson selects every one
        // of them.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, model.id)
        writer.name("userId")
        stringAdapter.toJson(writer, model.userId)
        writer.name("accountId")
        stringAdapter.toJson(writer, model.accountId)
        writer.name("side")
        stringAdapter.toJson(writer, model.side)
        writer.name("created")
        stringAdapter.toJson(writer, model.created)
        writer.name("expiration")
        stringAdapter.toJson(writer, model.expiration)
        writer.name("timeToLive")
        intAdapter.toJson(writer, model.timeToLive)
        writer.name("status")
        stringAdapter.toJson(writer, model.status)
        writer.name("symbol")
        stringAdapter.toJson(writer, model.symbol)
        writer.name("quantity")
        doubleAdapter.toJson(writer, model.quantity)
        writer.name("price")
        doubleAdapter.toJson(writer, model.price)
        writer.name("receipt")
        cryptoTransactionReceiptAdapter.toJson(writer, model.receipt)
        writer.name("notional")
        currencyAmountAdapter.toJson(writer, model.notional)
        writer.endObject()
    }

    /**
     * Produces the label GeneratedJsonAdapter(CryptoTransactionPendingModel); 51 is only the
     * builder's starting capacity.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter")
        append("(")
        append("CryptoTransactionPendingModel")
        append(")")
    }
}
