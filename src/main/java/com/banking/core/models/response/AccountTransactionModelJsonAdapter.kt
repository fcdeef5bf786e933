/*
 * Converts AccountTransactionModel to and from JSON with Moshi. fromJson reads the object once,
 * matches each key to a position in the options table, keeps each value in a local nullable slot
 * and skips unknown keys. It builds the model only after endObject, so a required property fails
 * in one of two places: a JSON null fails at its key, and an absent key fails at construction.
 * toJson writes all thirteen properties in the table's order. The five typed adapters are looked
 * up from the Moshi instance once, at construction, and both directions share them.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.io.IOException

/**
 * Moshi JsonAdapter that reads and writes [AccountTransactionModel].
 */
class AccountTransactionModelJsonAdapter(moshi: Moshi) : JsonAdapter<AccountTransactionModel>() {

    /**
     * selectName returns a name's position in this list, or -1 if it is not there, so the order
     * here must match the when branches 0 to 12 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("acctId", "amount", "amountToPrincipal", "amountToInterest", "checkImageIdentifier", "checkNumber", "creditTransaction", "depositSlipIdentifier", "description", "displayDescription", "pending", "transactionDate", "ledgerBalance")
    private val stringAdapter : JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "acctId")
    private val doubleAdapter : JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "amount")
    /**
     * The boxed Double type gets an adapter that lets a JSON null through as a Kotlin null, which
     * the optional amount properties need.
     */
    private val nullableDoubleAdapter : JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "amountToPrincipal")
    /**
     * This uses the same String type as stringAdapter. Non-null is enforced only by the throwing
     * branches in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "checkImageIdentifier")
    private val booleanAdapter: JsonAdapter<Boolean> =  moshi.adapter(Boolean::class.java, emptySet(), "creditTransaction")

    /**
     * Reads an [AccountTransactionModel] from a JSON object; required properties must be present and non-null.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AccountTransactionModel {
        // A single call consumes exactly one JSON object. Anything other than an object start
        // makes the reader throw.
        reader.beginObject()

        // A slot that is still null at the end means the key never appeared. For optional
        // properties it also means an explicit JSON null.
        var acctId: String? = null
        var amount: Double? = null
        var amountToPrincipal: Double? = null
        var amountToInterest: Double? = null
        var checkImageIdentifier: String? = null
        var checkNumber: String? = null
        var creditTransaction: Boolean? = null
        var depositSlipIdentifier: String? = null
        var description: String? = null
        var displayDescription: String? = null
        var pending: Boolean? = null
        var transactionDate: String? = null
        var ledgerBalance: Double? = null

        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key that is present but null fails here, at once, before the rest of
                // the object is read.
                0 -> acctId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acctId", "acctId", reader)
                1 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                // For optional properties a missing key and a JSON null give the same result.
                2 -> amountToPrincipal = nullableDoubleAdapter.fromJson(reader)
                3 -> amountToInterest = nullableDoubleAdapter.fromJson(reader)
                4 -> checkImageIdentifier = nullableStringAdapter.fromJson(reader)
                5 -> checkNumber = nullableStringAdapter.fromJson(reader)
                6 -> creditTransaction = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditTransaction", "creditTransaction", reader)
                7 -> depositSlipIdentifier = nullableStringAdapter.fromJson(reader)
                8 -> description = nullableStringAdapter.fromJson(reader)
                9 -> displayDescription = nullableStringAdapter.fromJson(reader)
                10 -> pending = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pending", "pending", reader)
                11 -> transactionDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionDate", "transactionDate", reader)
                12 -> ledgerBalance = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so skipName must come
                    // before skipValue drops the value.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Kotlin evaluates these arguments in the order written. For example,
        // {"acctId":"A1","amount":5.0} passes the first two checks and then fails with
        // missingProperty for creditTransaction.
        return AccountTransactionModel(
            acctId = acctId ?: throw Util.missingProperty("acctId", "acctId", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            amountToPrincipal = amountToPrincipal,
            amountToInterest = amountToInterest,
            checkImageIdentifier = checkImageIdentifier,
            checkNumber = checkNumber,
            creditTransaction = creditTransaction ?: throw Util.missingProperty("creditTransaction", "creditTransaction", reader),
            depositSlipIdentifier = depositSlipIdentifier,
            description = description,
            displayDescription = displayDescription,
            pending = pending ?: throw Util.missingProperty("pending", "pending", reader),
            transactionDate = transactionDate ?: throw Util.missingProperty("transactionDate", "transactionDate", reader),
            ledgerBalance = ledgerBalance
        )
    }

    /**
     * Writes every property of a non-null [AccountTransactionModel] as a JSON object.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AccountTransactionModel?) {
        // A null model cannot be written as an object. Callers that need nulls wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Optional properties that are null are written as JSON null only when the writer
        // serializes nulls. Otherwise Moshi drops the name together with the null.
        writer.beginObject()
        writer.name("acctId")
        stringAdapter.toJson(writer, value.acctId)
        writer.name("amount")
        doubleAdapter.toJson(writer, value.amount)
        writer.name("amountToPrincipal")
        nullableDoubleAdapter.toJson(writer, value.amountToPrincipal)
        writer.name("amountToInterest")
        nullableDoubleAdapter.toJson(writer, value.amountToInterest)
        writer.name("checkImageIdentifier")
        nullableStringAdapter.toJson(writer, value.checkImageIdentifier)
        writer.name("checkNumber")
        nullableStringAdapter.toJson(writer, value.checkNumber)
        writer.name("creditTransaction")
        booleanAdapter.toJson(writer, value.creditTransaction)
        writer.name("depositSlipIdentifier")
        nullableStringAdapter.toJson(writer, value.depositSlipIdentifier)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("displayDescription")
        nullableStringAdapter.toJson(writer, value.displayDescription)
        writer.name("pending")
        booleanAdapter.toJson(writer, value.pending)
        writer.name("transactionDate")
        stringAdapter.toJson(writer, value.transactionDate)
        writer.name("ledgerBalance")
        nullableDoubleAdapter.toJson(writer, value.ledgerBalance)
        writer.endObject()
    }

    /**
     * The capacity of 45 is exactly the length of the result: 21 characters for the prefix, 23 for
     * the model name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("AccountTransactionModel")
        append(')')
    }
}
