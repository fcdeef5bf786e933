/*
 * Converts APXPhoneNumber to and from a JSON object with five keys, using one String adapter for
 * four of them and an enum adapter for protocol. fromJson records the keys it reads in a bitmask
 * and builds the object directly or through a defaults constructor, and toJson writes all five
 * names in a fixed order.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class APXPhoneNumberJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXPhoneNumber>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname", "countryCode", "number",
      "protocol")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableProtocolAdapter: JsonAdapter<APXPhoneNumber.Protocol?> = moshi.adapter(APXPhoneNumber.Protocol::class.java, emptySet(),
      "protocol")

  @Volatile
  private var constructorRef: Constructor<APXPhoneNumber>? = null

  /**
   * Capacity 36 is 21 + 14 + 1, the exact length of the resulting text.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("APXPhoneNumber").append(')')
    }

  override fun fromJson(reader: JsonReader): APXPhoneNumber {
    var id: String? = null
    var nickname: String? = null
    var countryCode: String? = null
    var number: String? = null
    var protocol: APXPhoneNumber.Protocol? = null

    reader.beginObject()
    // Bit n is cleared when the key at options index n is read; an explicit JSON null still clears
    // it.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          number = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          protocol = nullableProtocolAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()

    // 0xffffffe0 means bits 0 to 4 are all cleared, so all five keys appeared. With only number
    // present, mask0 = 0xfffffff7 and the reflective path runs. Because every APXPhoneNumber
    // default is null, both paths yield the same values for a given input.
    if (mask0 == 0xffffffe0.toInt()) {
      return APXPhoneNumber(
          id = id,
          nickname = nickname,
          countryCode = countryCode,
          number = number,
          protocol = protocol
      )
    } else {
      // Looks up once, then caches, the Kotlin defaults constructor taking the five property types
      // plus a primitive int mask and a marker; the bits still set in mask0 select defaults.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<APXPhoneNumber> =
          this.constructorRef ?: APXPhoneNumber::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java,
              APXPhoneNumber.Protocol::class.java,
              Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(id, nickname, countryCode, number, protocol, mask0,
          null)
    }
  }

  /**
   * Throws on a null value instead of writing JSON null; use nullSafe() for nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: APXPhoneNumber?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value_.nickname)
    writer.name("countryCode")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("number")
    nullableStringAdapter.toJson(writer, value_.number)
    writer.name("protocol")
    nullableProtocolAdapter.toJson(writer, value_.protocol)
    writer.endObject()
  }
}
