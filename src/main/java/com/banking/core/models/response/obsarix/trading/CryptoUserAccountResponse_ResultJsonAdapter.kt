/*
 * Maps one crypto account JSON object to CryptoUserAccountResponse.Result and back. fromJson
 * collects seven keys into nullable locals in any order, using one String adapter and one Long
 * adapter from Moshi, and skips unknown keys. It builds the Result only after the object is
 * closed, so every key must be present and non-null. toJson writes the same seven keys in a fixed
 * order.
 */
package com.banking.core.models.response.obsarix.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

public class CryptoUserAccountResponse_ResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<CryptoUserAccountResponse.Result>() {
  /**
   * The position of each name fixes the index selectName returns: id is 0 and assetName is 6,
   * matching the when branches below. Reordering only one side would route values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status",
      "balance", "quantity", "assetSymbol", "assetName")

  /**
   * One String adapter serves all five text fields; "id" only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Looked up with the primitive long class and shared by balance and quantity. A JSON number with
   * a fractional part, such as 1.5, makes the reader's long parsing fail instead of being rounded.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "balance")

  public override fun fromJson(reader: JsonReader): CryptoUserAccountResponse.Result {
    // Every local starts as null, which lets the final check tell a key that never appeared from
    // one that was read.
    var id: String? = null
    var created: String? = null
    var status: String? = null
    var balance: Long? = null
    var quantity: Long? = null
    var assetSymbol: String? = null
    var assetName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull immediately, while an absent key is only
        // caught when the Result is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        3 -> balance = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance",
            "balance", reader)
        4 -> quantity = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        5 -> assetSymbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetSymbol",
            "assetSymbol", reader)
        6 -> assetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetName",
            "assetName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object containing every key except quantity reaches this point with quantity
    // still null and throws missingProperty for quantity. A key given twice keeps its last value.
    return CryptoUserAccountResponse.Result(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        assetSymbol = assetSymbol ?: throw Util.missingProperty("assetSymbol", "assetSymbol", reader),
        assetName = assetName ?: throw Util.missingProperty("assetName", "assetName", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CryptoUserAccountResponse.Result?): Unit {
    // Null is rejected here as well; nullSafe() is needed to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, whatever order they were read in.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("created")
    stringAdapter.toJson(writer, value.created)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("balance")
    longAdapter.toJson(writer, value.balance)
    writer.name("quantity")
    longAdapter.toJson(writer, value.quantity)
    writer.name("assetSymbol")
    stringAdapter.toJson(writer, value.assetSymbol)
    writer.name("assetName")
    stringAdapter.toJson(writer, value.assetName)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("CryptoUserAccountResponse.Result").append(')')
    }
}
