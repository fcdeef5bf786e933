/*
 * Converts between JSON objects and CryptoUserAccountResponse using Moshi. Reading walks the
 * object's keys and hands the "results" array to a list adapter obtained from the Moshi instance.
 * Any other key is skipped, and reading fails if results is absent or null. Writing emits the
 * single "results" key through the same list adapter.
 */
package com.banking.core.models.response.obsarix.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class CryptoUserAccountResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CryptoUserAccountResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  /**
   * Resolved once at construction; each list element is handled by whatever adapter Moshi supplies
   * for Result.
   */
  private val listOfResultAdapter: JsonAdapter<List<CryptoUserAccountResponse.Result>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CryptoUserAccountResponse.Result::class.java), emptySet(), "results")

  public override fun fromJson(reader: JsonReader): CryptoUserAccountResponse {
    reader.beginObject()
    var results: List<CryptoUserAccountResponse.Result>? = null
    while (reader.hasNext()) {
      // selectName gives the key's index in options (0 for results) or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> results = listOfResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results",
            "results", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated results key keeps its last value, while a missing one throws here, after the
    // object has been fully consumed.
    return CryptoUserAccountResponse(
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponse?): Unit {
    // Null is rejected outright; callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfResultAdapter.toJson(writer, value.results)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CryptoUserAccountResponse").append(')')
  }
}
