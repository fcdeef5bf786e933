/*
 * Converts CreateCryptoUserResponseModel to and from JSON with Moshi. The constructor resolves
 * three delegate adapters once: one for strings, one for the Address object and one for the
 * Account list. fromJson routes each known key to one of them through the options table. Values
 * wait in nullable locals until the object closes, so keys may arrive in any order, and a JSON
 * null or a missing key throws instead of producing a partial model.
 */
package com.banking.obsarix.network.models.response.registration

import com.banking.obsarix.network.models.response.Account
import com.banking.obsarix.network.models.response.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CreateCryptoUserResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCryptoUserResponseModel>() {
  /**
   * The order of names here fixes the indexes that selectName returns, so 0 is id and 8 is phone;
   * reordering them requires renumbering the when branches in fromJson. The names use wire
   * spellings such as institutionUserId, not the property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "institutionUserId",
      "institutionId", "legalName", "preferredName", "address", "accounts", "email", "phone")

  /**
   * One String adapter serves all seven string fields, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java,
      emptySet(), "address")

  /**
   * The List<Account> type is built at runtime because a Kotlin class literal cannot carry the
   * element type; each element is delegated to the adapter Moshi supplies for Account.
   */
  private val listOfAccountAdapter: JsonAdapter<List<Account>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Account::class.java), emptySet(),
      "accounts")

  /**
   * Reads exactly one JSON object. With duplicate keys such as "id":"a" then "id":"b", the result
   * keeps "b" because the later value overwrites the local. An extra key such as "note" falls to
   * the -1 branch and is dropped.
   */
  override fun fromJson(reader: JsonReader): CreateCryptoUserResponseModel {
    var id: String? = null
    var institutionUserID: String? = null
    var institutionID: String? = null
    var legalName: String? = null
    var preferredName: String? = null
    var address: Address? = null
    var accounts: List<Account>? = null
    var email: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but holds JSON null throws here, reporting both the property name
        // and the wire name, before the missing-property check is ever reached.
        0 -> id = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id",
            "id", reader)
        1 -> institutionUserID = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("institutionUserID", "institutionUserId", reader)
        2 -> institutionID = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("institutionID", "institutionId", reader)
        3 -> legalName = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("legalName", "legalName", reader)
        4 -> preferredName = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("preferredName", "preferredName", reader)
        5 -> address = addressAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("address", "address", reader)
        6 -> accounts = listOfAccountAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("accounts", "accounts", reader)
        7 -> email = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("email", "email", reader)
        8 -> phone = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("phone", "phone", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the next selectName would be called
          // on the unknown value instead of on a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, since explicit nulls already
    // threw above. The arguments are evaluated in the order written, so the first absent field in
    // that order is the one reported.
    return CreateCryptoUserResponseModel(
        id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
        institutionUserID = institutionUserID ?: throw
            com.squareup.moshi.internal.Util.missingProperty("institutionUserID", "institutionUserId", reader),
        institutionID = institutionID ?: throw
            com.squareup.moshi.internal.Util.missingProperty("institutionID", "institutionId", reader),
        legalName = legalName ?: throw com.squareup.moshi.internal.Util.missingProperty("legalName",
            "legalName", reader),
        preferredName = preferredName ?: throw
            com.squareup.moshi.internal.Util.missingProperty("preferredName", "preferredName", reader),
        address = address ?: throw
            com.squareup.moshi.internal.Util.missingProperty("address", "address", reader),
        accounts = accounts ?: throw
            com.squareup.moshi.internal.Util.missingProperty("accounts", "accounts", reader),
        email = email ?: throw com.squareup.moshi.internal.Util.missingProperty("email", "email", reader),
        phone = phone ?: throw com.squareup.moshi.internal.Util.missingProperty("phone", "phone", reader),
    )
  }

  /**
   * Always writes all nine names in a fixed order. A null model throws rather than emitting JSON
   * null, so nullable call sites need the adapter wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, model: CreateCryptoUserResponseModel?) {
    if (model == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, model.id)
    writer.name("institutionUserId")
    stringAdapter.toJson(writer, model.institutionUserID)
    writer.name("institutionId")
    stringAdapter.toJson(writer, model.institutionID)
    writer.name("legalName")
    stringAdapter.toJson(writer, model.legalName)
    writer.name("preferredName")
    stringAdapter.toJson(writer, model.preferredName)
    writer.name("address")
    addressAdapter.toJson(writer, model.address)
    writer.name("accounts")
    listOfAccountAdapter.toJson(writer, model.accounts)
    writer.name("email")
    stringAdapter.toJson(writer, model.email)
    writer.name("phone")
    stringAdapter.toJson(writer, model.phone)
    writer.endObject()
  }

  /**
   * Capacity 51 is the exact length: 21 characters for GeneratedJsonAdapter( plus 29 for the class
   * name plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CreateCryptoUserResponseModel").append(')') }
}
