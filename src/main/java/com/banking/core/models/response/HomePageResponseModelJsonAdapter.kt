/*
 * Converts HomePageResponseModel to and from JSON objects with Moshi. Field names are matched by
 * index through a prebuilt options table, and each value goes to a per-type adapter that the
 * constructor builds once from the shared Moshi instance. Reading collects fields in any order
 * into nullable locals and builds the model only after the object closes, so a null value and an
 * absent key fail with different errors. Writing emits all six keys in a fixed order.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HomePageResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HomePageResponseModel>() {
  /**
   * Indexes here must match the when branches in fromJson: 0 is id, through to 5 for widgets.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type",
      "experienceId", "header", "widgets")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val homePageHeaderModelAdapter: JsonAdapter<HomePageResponseModel.HomePageHeaderModel> =
      moshi.adapter(HomePageResponseModel.HomePageHeaderModel::class.java, emptySet(), "header")

  /**
   * The element type is passed as a parameterized type so Moshi can supply a list adapter for
   * WidgetModel elements.
   */
  private val listOfWidgetModelAdapter:
      JsonAdapter<List<HomePageResponseModel.WidgetModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      HomePageResponseModel.WidgetModel::class.java), emptySet(), "widgets")

  override fun fromJson(reader: JsonReader): HomePageResponseModel {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var experienceId: String? = null
    var header_: HomePageResponseModel.HomePageHeaderModel? = null
    var widgets: List<HomePageResponseModel.WidgetModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key that is not in options, and a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> experienceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("experienceId",
            "experienceId", reader)
        // The first name, header_, is the property label reported in the error, and the second is
        // the JSON key.
        4 -> header_ = homePageHeaderModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_",
            "header", reader)
        5 -> widgets = listOfWidgetModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widgets",
            "widgets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"a"} alone gets through the loop, but construction then throws
    // missingProperty for name, the first unset field.
    return HomePageResponseModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        experienceId = experienceId ?: throw Util.missingProperty("experienceId", "experienceId", reader),
        header = header_ ?: throw Util.missingProperty("header_", "header", reader),
        widgets = widgets ?: throw Util.missingProperty("widgets", "widgets", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: HomePageResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("experienceId")
    stringAdapter.toJson(writer, value_.experienceId)
    writer.name("header")
    homePageHeaderModelAdapter.toJson(writer, value_.header)
    writer.name("widgets")
    listOfWidgetModelAdapter.toJson(writer, value_.widgets)
    writer.endObject()
  }

  /**
   * A capacity of 43 exactly fits the appended text: 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("HomePageResponseModel").append(')') }
}
