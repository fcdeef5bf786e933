/*
 * Converts AccountTransactionsModel to and from a JSON object with Moshi, delegating each property
 * to an adapter fetched from the Moshi instance at construction. fromJson reads the object once,
 * matches each key by index against the options table, and collects the values into locals. It
 * builds the model only after endObject, so that required fields can be checked. toJson writes the
 * same five keys in table order. The JSON key transactionHistoryResponse maps to the
 * transactionModel property in both directions.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [AccountTransactionsModel].
 */
class AccountTransactionsModelJsonAdapter(moshi: Moshi) : JsonAdapter<AccountTransactionsModel>() {
    /**
     * The position in this list is the index selectName returns, so it must stay aligned with the
     * when branches in fromJson: accountId is 0 and transactionHistoryResponse is 3.
     */
    private val options : JsonReader.Options = JsonReader.Options.of("accountId", "range", "sortOrder", "transactionHistoryResponse", "transactionsCount")
    /**
     * Shared by accountId and sortOrder; the non-null rule for both is enforced in fromJson, not
     * by this adapter.
     */
    private val stringAdapter : JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accountId")
    private val nullableRangeAdapter : JsonAdapter<AccountTransactionsModel.Range?> = moshi.adapter(AccountTransactionsModel.Range::class.java, emptySet(), "range")
    private val nullableListOfAccountTransactionModelAdapter : JsonAdapter<List<AccountTransactionModel>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, AccountTransactionModel::class.java),
        emptySet(),
        "transactionModel"
    )
    private val nullableIntAdapter : JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "transactionsCount")
    override fun fromJson(reader : JsonReader) : AccountTransactionsModel {
        var accountId : String? = null
        var range : AccountTransactionsModel.Range? = null
        var sortOrder : String? = null
        var transactionModel : List<AccountTransactionModel>? = null
        var transactionsCount : Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the key is not in options; both its name and its value are
            // skipped, so unknown keys are tolerated.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null accountId fails here with unexpectedNull, while an absent
                    // one fails later with missingProperty.
                    accountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId", "accountId", reader)
                }
                1 -> range = nullableRangeAdapter.fromJson(reader)
                2 -> {
                    sortOrder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder", "sortOrder", reader)
                }
                3 -> transactionModel = nullableListOfAccountTransactionModelAdapter.fromJson(reader)
                // When absent or null, transactionsCount stays null; no zero is substituted.
                4 -> transactionsCount = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Built only after the whole object is consumed, so a duplicated key keeps the last value
        // read.
        return AccountTransactionsModel(
            accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
            range = range,
            sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
            transactionModel = transactionModel,
            transactionsCount = transactionsCount
        )
    }

    /**
     * Nulls are rejected outright, so callers that need to write null must use the nullSafe
     * wrapper the message names.
     */
    override fun toJson(writer : JsonWriter, value : AccountTransactionsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountId")
        stringAdapter.toJson(writer, value.accountId)
        writer.name("range")
        nullableRangeAdapter.toJson(writer, value.range)
        writer.name("sortOrder")
        stringAdapter.toJson(writer, value.sortOrder)
        writer.name("transactionHistoryResponse")
        nullableListOfAccountTransactionModelAdapter.toJson(writer, value.transactionModel)
        writer.name("transactionsCount")
        nullableIntAdapter.toJson(writer, value.transactionsCount)
        writer.endObject()
    }

    /**
     * The capacity 46 is the exact output length: 21 characters for the prefix, 24 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString() : String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AccountTransactionsModel").append(')')
    }
}
