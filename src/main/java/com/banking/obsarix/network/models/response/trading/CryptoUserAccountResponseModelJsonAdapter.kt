/*
 * Converts CryptoUserAccountResponseModel to and from JSON by handing the single results array to
 * a List<Result> adapter obtained from Moshi. The object must contain results with a non-null
 * value, and any other keys are skipped.
 */
package com.banking.obsarix.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CryptoUserAccountResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CryptoUserAccountResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  /**
   * Result's fields are not checked here; each array element goes to the adapter Moshi supplies
   * for Result.
   */
  private val listOfResultAdapter: JsonAdapter<List<CryptoUserAccountResponseModel.Result>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CryptoUserAccountResponseModel.Result::class.java), emptySet(), "results")

  override fun fromJson(reader: JsonReader): CryptoUserAccountResponseModel {
    var results: List<CryptoUserAccountResponseModel.Result>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty list, and only JSON null throws.
        0 -> results = listOfResultAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("results", "results", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // results stays null only when the key never appeared, and that case throws missingProperty.
    return CryptoUserAccountResponseModel(
        results = results ?: throw com.squareup.moshi.internal.Util.missingProperty("results", "results", reader)
        ,
    )
  }

  override fun toJson(writer: JsonWriter, model: CryptoUserAccountResponseModel?) {
    if (model == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfResultAdapter.toJson(writer, model.results)
    writer.endObject()
  }

  /**
   * The capacity of 52 is 21 plus 30 for the class name plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CryptoUserAccountResponseModel").append(')') }
}
