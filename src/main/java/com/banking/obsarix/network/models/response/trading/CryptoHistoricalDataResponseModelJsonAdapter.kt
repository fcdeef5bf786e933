/*
 * Converts CryptoHistoricalDataResponseModel to and from JSON with Moshi. fromJson collects the
 * three keys in any order into nullable locals, skips unknown keys, and builds the model only
 * after the object closes. toJson writes the keys back in a fixed order.
 */
package com.banking.obsarix.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CryptoHistoricalDataResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CryptoHistoricalDataResponseModel>() {
  /**
   * Indexes 0, 1 and 2 here match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentPrice", "oldPrice",
      "variationPercentage")

  /**
   * This adapter is shared by currentPrice and oldPrice, while variationPercentage is read as text
   * through the separate String adapter.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "currentPrice")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "variationPercentage")

  /**
   * Example: reading {"oldPrice":90.0,"currentPrice":100.0,"variationPercentage":"11.1","x":1}
   * yields prices 100.0 and 90.0 and the text "11.1", with x skipped. No arithmetic is done, so
   * the percentage is never checked against the two prices.
   */
  override fun fromJson(reader: JsonReader): CryptoHistoricalDataResponseModel {
    var currentPrice: Double? = null
    var oldPrice: Double? = null
    var variationPercentage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currentPrice = doubleAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("currentPrice", "currentPrice", reader)
        1 -> oldPrice = doubleAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("oldPrice", "oldPrice", reader)
        2 -> variationPercentage = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("variationPercentage", "variationPercentage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that is still null means its key was absent, and the first absent field in argument
    // order is the one reported.
    return CryptoHistoricalDataResponseModel(
        currentPrice = currentPrice ?: throw
            com.squareup.moshi.internal.Util.missingProperty("currentPrice", "currentPrice", reader),
        oldPrice = oldPrice ?: throw com.squareup.moshi.internal.Util.missingProperty("oldPrice",
            "oldPrice", reader),
        variationPercentage = variationPercentage ?: throw
            com.squareup.moshi.internal.Util.missingProperty("variationPercentage", "variationPercentage", reader),
    )
  }

  /**
   * A null model throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, model: CryptoHistoricalDataResponseModel?) {
    if (model == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentPrice")
    doubleAdapter.toJson(writer, model.currentPrice)
    writer.name("oldPrice")
    doubleAdapter.toJson(writer, model.oldPrice)
    writer.name("variationPercentage")
    stringAdapter.toJson(writer, model.variationPercentage)
    writer.endObject()
  }

  /**
   * The capacity of 55 is 21 for GeneratedJsonAdapter( plus 33 for the class name plus 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("CryptoHistoricalDataResponseModel").append(')')
      }
}
