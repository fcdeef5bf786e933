/*
 * Converts APXWarnings to and from a JSON object whose warning field is an array of warning
 * objects. Each element passes through the adapter Moshi finds for APXWarning, so one bad element
 * fails the whole read.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class APXWarningsJsonAdapter(moshi: Moshi) : JsonAdapter<APXWarnings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("warning")

  private val arrayOfAPXWarningAdapter: JsonAdapter<Array<APXWarning>> =
      moshi.adapter(Types.arrayOf(APXWarning::class.java), emptySet(), "warning")

  override fun fromJson(reader: JsonReader): APXWarnings {
    var warning: Array<APXWarning>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty Array. Only null or a missing key fails.
        0 -> warning = arrayOfAPXWarningAdapter.fromJson(reader) ?: throw
            unexpectedNull("warning", "warning", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return APXWarnings(
        warning = warning ?: throw missingProperty("warning", "warning", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: APXWarnings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("warning")
    // The array is written even when it is empty, so the output is then {"warning":[]}.
    arrayOfAPXWarningAdapter.toJson(writer, value_.warning)
    writer.endObject()
  }

  /**
   * Capacity 33 equals the finished string: 21 for the prefix with its parenthesis, 11 for the
   * name and 1 for the close.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("APXWarnings").append(')')
    }
}
