/*
 * Converts one key/value pair between APXAdditionalInfo.Entry and a JSON object. key is read as a
 * string, and value goes through Moshi's adapter for Any, so it comes back in whatever shape the
 * JSON had. Both fields must be present and non-null, and the output always lists key first, then
 * value.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class APXAdditionalInfo_EntryJsonAdapter(moshi: Moshi) :
    JsonAdapter<APXAdditionalInfo.Entry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * For Any, Moshi gives a Map for objects, a List for arrays, a String, a Boolean, or a Double
   * for every number, so 5 in the JSON reads back as 5.0.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): APXAdditionalInfo.Entry {
    var key: String? = null
    var value_: Any? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw unexpectedNull("key", "key", reader)
        // An empty string or false still passes. Only JSON null fails here.
        1 -> value_ = anyAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXAdditionalInfo.Entry(
        key = key ?: throw missingProperty("key", "key", reader),
        value = value_ ?: throw missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: APXAdditionalInfo.Entry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("value")
    anyAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("APXAdditionalInfo.Entry").append(')')
    }
}
