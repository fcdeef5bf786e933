/*
 * Converts PelnoViaAccount to and from JSON for Moshi, keyed on the JSON names rather than the
 * Kotlin property names. fromJson walks the object once, matching each key against options and
 * storing the value in a nullable local. After the object closes, it checks that every field
 * arrived and builds the account. toJson writes the same eight keys in the same order through the
 * same two delegate adapters, so its output reads back through fromJson. Both directions share
 * stringAdapter for all seven string fields.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

@Suppress("unused")
/**
 * [PelnoViaAccount]의 [com.squareup.moshi.JsonAdapter].
 *
 * 본 Adapter는 self-generated이다.
 */
class PelnoViaAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PelnoViaAccount>() {
  /**
   * Index order here drives the when branches in fromJson: 0 is pelnoViaAccountId through 7 for
   * pelnoViaAccountStatus.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pelnoViaAccountId",
      "institutionId", "institutionUserId", "pelnoViaCustomerId", "accountType",
      "accountNumber", "maskedAccountNumber", "pelnoViaAccountStatus")

  /**
   * One String adapter is reused for all seven string fields, when reading and when writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Status values are parsed and written by whatever adapter this Moshi instance supplies for
   * PelnoViaAccountStatus.
   */
  private val pelnoViaAccountStatusAdapter: JsonAdapter<PelnoViaAccountStatus> =
      moshi.adapter(PelnoViaAccountStatus::class.java, emptySet(), "status")

  override fun fromJson(reader: JsonReader): PelnoViaAccount {
    reader.beginObject()

    // Each field starts as null, so the checks after endObject can tell when a key never appeared.
    var id: String? = null
    var institutionId: String? = null
    var institutionUserId: String? = null
    var pelnoViaCustomerId: String? = null
    var accountType: String? = null
    var accountNumber: String? = null
    var maskedAccountNumber: String? = null
    var status: PelnoViaAccountStatus? = null

    // Keys may come in any order. A repeated key overwrites the earlier value, so the last
    // occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName gives -1 for a name not in options, such as an extra key "nickname". Both
          // the name and its whole value are skipped, so the reader stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          id = stringAdapter.fromJson(reader)
          // An explicit JSON null for a present key fails here at once, before the rest of the
          // object is read. An absent key is only caught after endObject.
          if (id == null) {
            throw JsonErrors.unexpectedNull("id", "pelnoViaAccountId",
                reader)
          }
        }

        1 -> {
          institutionId = stringAdapter.fromJson(reader)
          if (institutionId == null) {
            throw JsonErrors.unexpectedNull("institutionId",
                "institutionId", reader)
          }
        }

        2 -> {
          institutionUserId = stringAdapter.fromJson(reader)
          if (institutionUserId == null) {
            throw JsonErrors.unexpectedNull("institutionUserId",
                "institutionUserId", reader)
          }
        }

        3 -> {
          pelnoViaCustomerId = stringAdapter.fromJson(reader)
          if (pelnoViaCustomerId == null) {
            throw JsonErrors.unexpectedNull("pelnoViaCustomerId",
                "pelnoViaCustomerId", reader)
          }
        }

        4 -> {
          accountType = stringAdapter.fromJson(reader)
          if (accountType == null) {
            throw JsonErrors.unexpectedNull("accountType",
                "accountType", reader)
          }
        }

        5 -> {
          accountNumber = stringAdapter.fromJson(reader)
          if (accountNumber == null) {
            throw JsonErrors.unexpectedNull("accountNumber",
                "accountNumber", reader)
          }
        }

        6 -> {
          maskedAccountNumber = stringAdapter.fromJson(reader)
          if (maskedAccountNumber == null) {
            throw JsonErrors.unexpectedNull("maskedAccountNumber",
                "maskedAccountNumber", reader)
          }
        }

        7 -> {
          status = pelnoViaAccountStatusAdapter.fromJson(reader)
          if (status == null) {
            throw JsonErrors.unexpectedNull("status",
                "pelnoViaAccountStatus", reader)
          }
        }
      }
    }

    reader.endObject()

    // The Kotlin name "id" and the JSON name "pelnoViaAccountId" both go into the error so it
    // points to either side.
    if (id == null) {
      throw JsonErrors.missingProperty("id", "pelnoViaAccountId",
          reader)
    }

    // Checks run in declaration order, so when several keys are absent, only the first missing one
    // in this order is reported.
    if (institutionId == null) {
      throw JsonErrors.missingProperty("institutionId",
          "institutionId", reader)
    }

    if (institutionUserId == null) {
      throw JsonErrors.missingProperty("institutionUserId",
          "institutionUserId", reader)
    }

    if (pelnoViaCustomerId == null) {
      throw JsonErrors.missingProperty("pelnoViaCustomerId",
          "pelnoViaCustomerId", reader)
    }

    if (accountType == null) {
      throw JsonErrors.missingProperty("accountType", "accountType",
          reader)
    }

    if (accountNumber == null) {
      throw JsonErrors.missingProperty("accountNumber",
          "accountNumber", reader)
    }

    if (maskedAccountNumber == null) {
      throw JsonErrors.missingProperty("maskedAccountNumber",
          "maskedAccountNumber", reader)
    }

    if (status == null) {
      throw JsonErrors.missingProperty("status", "pelnoViaAccountStatus",
          reader)
    }

    // Every local is non-null by smart cast here, since each check above throws otherwise.
    return PelnoViaAccount(
        id = id,
        institutionId = institutionId,
        institutionUserId = institutionUserId,
        pelnoViaCustomerId = pelnoViaCustomerId,
        accountType = accountType,
        accountNumber = accountNumber,
        maskedAccountNumber = maskedAccountNumber,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: PelnoViaAccount?) {
    // A null account is rejected instead of being written as JSON null, so callers with nullable
    // values need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as options and under the JSON names; for example, id is
    // written as pelnoViaAccountId.
    writer.beginObject()
    writer.name("pelnoViaAccountId")
    stringAdapter.toJson(writer, value_.id)
    writer.name("institutionId")
    stringAdapter.toJson(writer, value_.institutionId)
    writer.name("institutionUserId")
    stringAdapter.toJson(writer, value_.institutionUserId)
    writer.name("pelnoViaCustomerId")
    stringAdapter.toJson(writer, value_.pelnoViaCustomerId)
    writer.name("accountType")
    stringAdapter.toJson(writer, value_.accountType)
    writer.name("accountNumber")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.name("maskedAccountNumber")
    stringAdapter.toJson(writer, value_.maskedAccountNumber)
    writer.name("pelnoViaAccountStatus")
    pelnoViaAccountStatusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  /**
   * Only labels the adapter in debug output. 39 is an initial buffer capacity, not a length limit.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(")
    append("PelnoViaAccount")
    append(')')
  }
}
