/*
 * Converts APXPhoneNumbers to and from a JSON object whose single key holds an array, with the
 * elements handled by whatever adapter Moshi supplies for APXPhoneNumber. The property has no
 * default, so there is no bitmask or reflective constructor, and the key must be present and
 * non-null.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class APXPhoneNumbersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXPhoneNumbers>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

  private val arrayOfAPXPhoneNumberAdapter: JsonAdapter<Array<APXPhoneNumber>> =
      moshi.adapter(Util.GenericArrayTypeImpl(APXPhoneNumber::class.java), emptySet(), "phoneNumber")

  /**
   * Capacity 37 is 21 + 15 + 1, the exact length of the resulting text.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("APXPhoneNumbers").append(')')
    }

  override fun fromJson(reader: JsonReader): APXPhoneNumbers {
    var phoneNumber: Array<APXPhoneNumber>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for phoneNumber throws at once through unexpectedNull.
          phoneNumber = arrayOfAPXPhoneNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "phoneNumber",
              "phoneNumber", reader)
        }
      }
    }
    reader.endObject()

    // A missing phoneNumber key throws through missingProperty; if the key is repeated, the last
    // array is kept.
    return APXPhoneNumbers(
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: APXPhoneNumbers?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("phoneNumber")
    arrayOfAPXPhoneNumberAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }
}
