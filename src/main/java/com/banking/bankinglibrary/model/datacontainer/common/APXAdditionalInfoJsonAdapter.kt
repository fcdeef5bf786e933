/*
 * Reads and writes APXAdditionalInfo as a JSON object with one array field, entry. The array
 * adapter handles each element by resolving the Entry type through the same Moshi instance, so
 * every entry goes through that type's own adapter.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class APXAdditionalInfoJsonAdapter(moshi: Moshi) : JsonAdapter<APXAdditionalInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entry")

  /**
   * Types.arrayOf builds the Array<Entry> type, so Moshi returns an adapter for the whole array
   * rather than for a single Entry.
   */
  private val arrayOfEntryAdapter: JsonAdapter<Array<APXAdditionalInfo.Entry>> =
      moshi.adapter(Types.arrayOf(APXAdditionalInfo.Entry::class.java), emptySet(), "entry")

  override fun fromJson(reader: JsonReader): APXAdditionalInfo {
    var entry: Array<APXAdditionalInfo.Entry>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> entry = arrayOfEntryAdapter.fromJson(reader) ?: throw
            unexpectedNull("entry", "entry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent entry key only fails here, after the whole object has been consumed. An explicit
    // JSON null already failed at the read.
    return APXAdditionalInfo(
        entry = entry ?: throw missingProperty("entry", "entry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: APXAdditionalInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entry")
    arrayOfEntryAdapter.toJson(writer, value_.entry)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("APXAdditionalInfo").append(')')
    }
}
