/*
 * Converts Account to and from JSON with Moshi's streaming reader and writer. fromJson walks the
 * object key by key and matches each name against options to get an index. It stores each decoded
 * value in a local and builds the Account only after endObject. So a key that never appeared is
 * reported as missing at the end, while a key present with JSON null fails at once. toJson writes
 * the same seven keys in a fixed order. The String and Double delegate adapters are fetched once
 * at construction and shared by both directions.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.io.IOException

class AccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Account>() {
    
    /**
     * The position of each name here is the branch number in fromJson's when, so adding or
     * reordering names must be matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status", 
        "balance", "quantity", "assetSymbol", "assetName")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, 
        emptySet(), "id")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, 
        emptySet(), "balance")
    
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Account {
        var id: String? = null
        var created: String? = null
        var status: String? = null
        var balance: Double? = null
        var quantity: Double? = null
        var assetSymbol: String? = null
        var assetName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // unexpectedNull takes the Kotlin property name first and the JSON name second;
                // here both are the same.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> created = stringAdapter.fromJson(reader) ?: throw unexpectedNull("created", "created", reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
                3 -> balance = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("balance", "balance", reader)
                4 -> quantity = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("quantity", "quantity", reader)
                5 -> assetSymbol = stringAdapter.fromJson(reader) ?: throw unexpectedNull("assetSymbol", "assetSymbol", reader)
                6 -> assetName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("assetName", "assetName", reader)
            }
        }
        reader.endObject()
        // A local that is still null means its key never appeared; the first missing one, in this
        // argument order, is the one thrown.
        return Account(
            id ?: throw missingProperty("id", "id", reader),
            created ?: throw missingProperty("created", "created", reader),
            status ?: throw missingProperty("status", "status", reader),
            balance ?: throw missingProperty("balance", "balance", reader),
            quantity ?: throw missingProperty("quantity", "quantity", reader),
            assetSymbol ?: throw missingProperty("assetSymbol", "assetSymbol", reader),
            assetName ?: throw missingProperty("assetName", "assetName", reader)
        )
    }
    
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, account: Account?) {
        // Callers that may pass null must wrap this adapter with nullSafe() instead.
        if (account == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, account.id)
        writer.name("created")
        stringAdapter.toJson(writer, account.created)
        writer.name("status")
        stringAdapter.toJson(writer, account.status)
        writer.name("balance")
        doubleAdapter.toJson(writer, account.balance)
        writer.name("quantity")
        doubleAdapter.toJson(writer, account.quantity)
        writer.name("assetSymbol")
        stringAdapter.toJson(writer, account.assetSymbol)
        writer.name("assetName")
        stringAdapter.toJson(writer, account.assetName)
        writer.endObject()
    }
    
    /**
     * Capacity 29 is exactly the length of the appended text: 21 for the prefix with its opening
     * parenthesis, 7 for Account and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) { 
        append("GeneratedJsonAdapter(Account)") 
    }
}
