/*
 * Converts SubscriptionsModel to and from JSON with Moshi. fromJson reads each key into a local
 * variable through one of two delegate adapters taken from the Moshi instance, then builds the
 * model once the object ends. toJson always writes both keys in a fixed order, "subscriptions"
 * then "success".
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionsModel>() {
  /**
   * Index order matters: selectName returns 0 for "subscriptions" and 1 for "success", matching
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptions", "success")

  private val nullableListOfSubscriptionModelAdapter: JsonAdapter<List<SubscriptionModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionModel::class.java),
      emptySet(), "subscriptions")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SubscriptionsModel").append(')')
    }

  override fun fromJson(reader: JsonReader): SubscriptionsModel {
    var subscriptions: List<SubscriptionModel>? = null
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> subscriptions = nullableListOfSubscriptionModelAdapter.fromJson(reader)
        // An explicit JSON null for success fails at once, while a null subscriptions list is
        // accepted.
        1 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
            reader)
        else -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader stays aligned on the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubscriptionsModel(
        subscriptions = subscriptions,
        success = success ?: throw Util.missingProperty("success", "success", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubscriptionsModel?) {
    if (value == null) {
      // Only non-null models are written; callers wanting null output need a nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptions")
    nullableListOfSubscriptionModelAdapter.toJson(writer, value.subscriptions)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
