/*
 * Converts PelnoViaCustomer to and from JSON for Moshi, using pelnoViaCustomerId and
 * customerStatus as the JSON names for id and status. fromJson matches each key by its index in
 * options, skips unknown keys and keeps the last value of a repeated key. It fails at once on an
 * explicit null, and on an absent key after the object closes. toJson writes the four keys in the
 * same order, so its output reads back through fromJson.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

@Suppress("unused")
/**
 * [PelnoViaCustomer]의 [com.squareup.moshi.JsonAdapter].
 *
 * 본 Adapter는 self-generated이다.
 */
class PelnoViaCustomerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PelnoViaCustomer>() {
  /**
   * Indexes 0 to 3 here select the when branches in fromJson, so any reordering of these names
   * must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pelnoViaCustomerId",
      "institutionId", "institutionUserId", "customerStatus")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Status strings are handled by the adapter Moshi supplies for PelnoViaCustomerStatus.
   */
  private val pelnoViaCustomerStatusAdapter: JsonAdapter<PelnoViaCustomerStatus> =
      moshi.adapter(PelnoViaCustomerStatus::class.java, emptySet(), "status")

  override fun fromJson(reader: JsonReader): PelnoViaCustomer {
    reader.beginObject()

    var id: String? = null
    var institutionId: String? = null
    var institutionUserId: String? = null
    var status: PelnoViaCustomerStatus? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both name and value keeps the reader aligned; for example, an extra "region"
          // key holding a nested object is passed over whole.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw JsonErrors.unexpectedNull("id", "pelnoViaCustomerId",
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
          status = pelnoViaCustomerStatusAdapter.fromJson(reader)
          if (status == null) {
            throw JsonErrors.unexpectedNull("status",
                "customerStatus", reader)
          }
        }
      }
    }

    reader.endObject()

    // Missing keys are reported in this order, so only the first absent one appears in the error.
    if (id == null) {
      throw JsonErrors.missingProperty("id", "pelnoViaCustomerId",
          reader)
    }

    if (institutionId == null) {
      throw JsonErrors.missingProperty("institutionId",
          "institutionId", reader)
    }

    if (institutionUserId == null) {
      throw JsonErrors.missingProperty("institutionUserId",
          "institutionUserId", reader)
    }

    if (status == null) {
      throw JsonErrors.missingProperty("status", "customerStatus",
          reader)
    }

    return PelnoViaCustomer(
        id = id,
        institutionId = institutionId,
        institutionUserId = institutionUserId,
        status = status!!,
    )
  }

  override fun toJson(writer: JsonWriter, customer: PelnoViaCustomer?) {
    // A null customer is rejected rather than written as JSON null.
    if (customer == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pelnoViaCustomerId")
    stringAdapter.toJson(writer, customer.id)
    writer.name("institutionId")
    stringAdapter.toJson(writer, customer.institutionId)
    writer.name("institutionUserId")
    stringAdapter.toJson(writer, customer.institutionUserId)
    writer.name("customerStatus")
    pelnoViaCustomerStatusAdapter.toJson(writer, customer.status)
    writer.endObject()
  }

  /**
   * Labels the adapter in debug output; 40 is only an initial buffer capacity.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(")
    append("PelnoViaCustomer")
    append(')')
  }
}
