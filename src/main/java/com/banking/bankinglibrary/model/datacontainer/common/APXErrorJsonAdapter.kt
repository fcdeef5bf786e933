/*
 * Maps APXError to and from a JSON object with the string fields code and message. Unknown names
 * are skipped, so extra fields do not break reading. If either field is null or absent, a
 * JsonDataException naming that field is thrown.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class APXErrorJsonAdapter(moshi: Moshi) : JsonAdapter<APXError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * Neither field carries a qualifier annotation, so this one string adapter serves both code and
   * message.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): APXError {
    var code: String? = null
    var message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order. If a name repeats, the later value overwrites the earlier
      // one.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message", "message",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXError(
        code = code ?: throw missingProperty("code", "code", reader),
        message = message ?: throw missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: APXError?) {
    // Writing null directly throws, while wrapping this adapter with nullSafe() makes it emit JSON
    // null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("APXError").append(')')
    }
}
