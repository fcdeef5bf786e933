/*
 * Converts UserTradeConfigsModel to and from a JSON object with five known keys. Construction
 * takes two adapters from Moshi: a boxed Boolean adapter shared by the four flags and a list
 * adapter for the accounts. fromJson dispatches on the options index, and toJson writes the keys
 * in the same order.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class UserTradeConfigsModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserTradeConfigsModel>() {
    /**
     * Positions 0 to 4 map to the fromJson branches, so this order and those branches must change
     * together; matching is exact, so a key that differs only in letter case falls to -1 and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isBuyEligible", "isSellEligible",
            "hasValidAddress", "hasValidCheckingAccount", "checkingAccounts")

    /**
     * One adapter serves all four Boolean? fields; the isBuyEligible label only affects lookup
     * error text.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isBuyEligible")

    /**
     * newParameterizedType builds the List<CheckingAccountsModel> type at runtime, since a class
     * literal cannot carry the element type, and Moshi answers with a list adapter that reads each
     * element through the CheckingAccountsModel adapter.
     */
    private val nullableListOfCheckingAccountsModelAdapter: JsonAdapter<List<CheckingAccountsModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CheckingAccountsModel::class.java),
            emptySet(), "checkingAccounts")

    override fun fromJson(reader: JsonReader): UserTradeConfigsModel {
        var isBuyEligible: Boolean? = null
        var isSellEligible: Boolean? = null
        var hasValidAddress: Boolean? = null
        var hasValidCheckingAccount: Boolean? = null
        var checkingAccounts: List<CheckingAccountsModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isBuyEligible = nullableBooleanAdapter.fromJson(reader)
                1 -> isSellEligible = nullableBooleanAdapter.fromJson(reader)
                2 -> hasValidAddress = nullableBooleanAdapter.fromJson(reader)
                3 -> hasValidCheckingAccount = nullableBooleanAdapter.fromJson(reader)
                // Example: {"isBuyEligible":true,"checkingAccounts":[]} yields true, an empty list
                // and three null flags, so an empty array stays distinct from an absent key.
                4 -> checkingAccounts = nullableListOfCheckingAccountsModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserTradeConfigsModel(
                isBuyEligible = isBuyEligible,
                isSellEligible = isSellEligible,
                hasValidAddress = hasValidAddress,
                hasValidCheckingAccount = hasValidCheckingAccount,
                checkingAccounts = checkingAccounts
        )
    }

    /**
     * A null model throws; null fields go through the same adapters, so serializeNulls decides
     * whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: UserTradeConfigsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isBuyEligible")
        nullableBooleanAdapter.toJson(writer, value.isBuyEligible)
        writer.name("isSellEligible")
        nullableBooleanAdapter.toJson(writer, value.isSellEligible)
        writer.name("hasValidAddress")
        nullableBooleanAdapter.toJson(writer, value.hasValidAddress)
        writer.name("hasValidCheckingAccount")
        nullableBooleanAdapter.toJson(writer, value.hasValidCheckingAccount)
        writer.name("checkingAccounts")
        nullableListOfCheckingAccountsModelAdapter.toJson(writer, value.checkingAccounts)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("UserTradeConfigsModel").append(')')
        }
    }
}
