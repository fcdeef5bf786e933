/*
 * Converts between a JSON object and CheckingAccountsModel with Moshi's streaming reader and
 * writer. fromJson matches keys against a fixed name table, keeps each value in a nullable local
 * and, once the object is closed, requires all six fields to be present. toJson writes the same
 * six keys back in a fixed order. The JSON key "closed" maps to the Kotlin property isClosed in
 * both directions. Delegate adapters are taken from the supplied Moshi once, at construction, and
 * reused on every call.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckingAccountsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckingAccountsModel>() {
    /**
     * Each name's position here is the branch number in fromJson's when, so reordering or
     * inserting a name here must be matched there.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("accountId", "accountNumber", "availableBalance", "ownershipType",
          "accountName", "closed")

    /**
     * This single String adapter serves all four string fields, not only accountId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "accountId")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "availableBalance")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isClosed")

    /**
     * The capacity of 43 is exactly the built text's length: 21 characters for
     * "GeneratedJsonAdapter(", 21 for "CheckingAccountsModel" and 1 for ")".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CheckingAccountsModel").append(')')
    }

    /**
     * An explicit JSON null for any field throws at once through unexpectedNull, while a key that
     * never appears fails only after endObject through missingProperty. A key that appears twice
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): CheckingAccountsModel {
        var accountId: String? = null
        var accountNumber: String? = null
        var availableBalance: Double? = null
        var ownershipType: String? = null
        var accountName: String? = null
        var isClosed: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accountId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accountId", "accountId", reader)
                1 -> accountNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accountNumber", "accountNumber", reader)
                2 -> availableBalance = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("availableBalance", "availableBalance", reader)
                3 -> ownershipType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ownershipType", "ownershipType", reader)
                4 -> accountName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accountName", "accountName", reader)
                // The error names both the Kotlin property isClosed and the JSON key closed,
                // because they differ.
                5 -> isClosed = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isClosed", "closed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value leaves the reader at the next key, so
                    // extra fields from the server are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when several keys are missing only the first one,
        // starting with accountId, is reported.
        return CheckingAccountsModel(
            accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
            accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber",
                "accountNumber", reader),
            availableBalance = availableBalance ?: throw Util.missingProperty("availableBalance",
                "availableBalance", reader),
            ownershipType = ownershipType ?: throw Util.missingProperty("ownershipType",
                "ownershipType", reader),
            accountName = accountName ?: throw Util.missingProperty("accountName", "accountName",
                reader),
            isClosed = isClosed ?: throw Util.missingProperty("isClosed", "closed", reader)
        )
    }

    /**
     * Keys are always written in this order, whatever order they were read in, and isClosed goes
     * out under "closed" so that the output reads back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value: CheckingAccountsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountId")
        stringAdapter.toJson(writer, value.accountId)
        writer.name("accountNumber")
        stringAdapter.toJson(writer, value.accountNumber)
        writer.name("availableBalance")
        doubleAdapter.toJson(writer, value.availableBalance)
        writer.name("ownershipType")
        stringAdapter.toJson(writer, value.ownershipType)
        writer.name("accountName")
        stringAdapter.toJson(writer, value.accountName)
        writer.name("closed")
        booleanAdapter.toJson(writer, value.isClosed)
        writer.endObject()
    }
}
