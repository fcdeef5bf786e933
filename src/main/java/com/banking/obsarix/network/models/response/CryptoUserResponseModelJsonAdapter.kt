/*
 * Converts between a JSON object and CryptoUserResponseModel with Moshi, resolving one adapter per
 * property type when it is constructed. Every property is optional. fromJson stores whatever it
 * reads, null included, skips unknown keys, and never throws for a missing or null key. toJson
 * writes the nine keys back under their JSON spellings, so institutionUserId and institutionId
 * keep their lowercase "d" in both directions.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [CryptoUserResponseModel].
 */
class CryptoUserResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CryptoUserResponseModel>() {
    /**
     * The order here defines indexes 0 to 8 in fromJson; the JSON spellings institutionUserId and
     * institutionId differ from the Kotlin property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "institutionUserId",
            "institutionId", "legalName", "preferredName", "address", "accounts", "email", "phone")
    /**
     * One adapter serves all seven String properties, since each of them may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "id")
    private val nullableAddressAdapter: JsonAdapter<Address?> =
            moshi.adapter<Address?>(Address::class.java, emptySet(), "address")
    /**
     * The parameterized List<Account> type makes Moshi supply a collection adapter that reads each
     * array element with Account's adapter.
     */
    private val nullableListOfAccountAdapter: JsonAdapter<List<Account>?> =
            moshi.adapter<List<Account>?>(Types.newParameterizedType(List::class.java,
            Account::class.java), emptySet(), "accounts")
    /**
     * The capacity of 45 is exactly the length of the result: 21 for the prefix, 23 for the class
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CryptoUserResponseModel").append(')') }

    override fun fromJson(reader: JsonReader): CryptoUserResponseModel {
        reader.beginObject()
        var id: String? = null
        var institutionUserID: String? = null
        var institutionID: String? = null
        var legalName: String? = null
        var preferredName: String? = null
        var address: Address? = null
        var accounts: List<Account>? = null
        var email: String? = null
        var phone: String? = null
        // No field is checked for presence, so an empty object {} yields a model with every
        // property null; a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                // The JSON key institutionUserId is stored in the property institutionUserID.
                1 -> institutionUserID = nullableStringAdapter.fromJson(reader)
                2 -> institutionID = nullableStringAdapter.fromJson(reader)
                3 -> legalName = nullableStringAdapter.fromJson(reader)
                4 -> preferredName = nullableStringAdapter.fromJson(reader)
                5 -> address = nullableAddressAdapter.fromJson(reader)
                6 -> accounts = nullableListOfAccountAdapter.fromJson(reader)
                7 -> email = nullableStringAdapter.fromJson(reader)
                8 -> phone = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value are skipped here.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All values pass through unchecked, so null from the JSON and a missing key produce the
        // same model.
        return CryptoUserResponseModel(
            id = id,
            institutionUserID = institutionUserID,
            institutionID = institutionID,
            legalName = legalName,
            preferredName = preferredName,
            address = address,
            accounts = accounts,
            email = email,
            phone = phone
        )
    }

    override fun toJson(writer: JsonWriter, value_: CryptoUserResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        // Writes the JSON spelling rather than the property name, so output read back by fromJson
        // maps to the same properties.
        writer.name("institutionUserId")
        nullableStringAdapter.toJson(writer, value_.institutionUserID)
        writer.name("institutionId")
        nullableStringAdapter.toJson(writer, value_.institutionID)
        writer.name("legalName")
        nullableStringAdapter.toJson(writer, value_.legalName)
        writer.name("preferredName")
        nullableStringAdapter.toJson(writer, value_.preferredName)
        writer.name("address")
        // With Moshi's default of not serializing nulls, a null address, accounts list or string
        // drops its key from the output instead of writing null.
        nullableAddressAdapter.toJson(writer, value_.address)
        writer.name("accounts")
        nullableListOfAccountAdapter.toJson(writer, value_.accounts)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }
}
