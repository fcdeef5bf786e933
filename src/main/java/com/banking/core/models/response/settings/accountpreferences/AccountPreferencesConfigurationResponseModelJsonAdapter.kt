/*
 * Converts AccountPreferencesConfigurationResponseModel to and from a JSON object with the single
 * key "configs", and hands the nested value to a Moshi adapter for Configs. fromJson records in a
 * bitmask whether the key was seen. If it was, the public constructor is called; if it was absent,
 * a reflective constructor is used so that the model's own default applies. toJson always writes
 * the one key.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class AccountPreferencesConfigurationResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AccountPreferencesConfigurationResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("configs")

  private val nullableConfigsAdapter: JsonAdapter<com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel.Configs?> =
      moshi.adapter(com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel.Configs::class.java, emptySet(), "configs")

  @Volatile
  private var constructorRef: Constructor<AccountPreferencesConfigurationResponseModel>? = null

  override fun fromJson(reader: JsonReader): AccountPreferencesConfigurationResponseModel {
    var configs: com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel.Configs? =
        null
    // All bits start set. Reading "configs" clears bit 0 even when its JSON value is null, so an
    // explicit null is kept and is not replaced by the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          configs = nullableConfigsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means only bit 0 was cleared, so the key was present and the plain constructor
    // receives the parsed value.
    return if (mask0 == 0xfffffffe.toInt()) {
      AccountPreferencesConfigurationResponseModel(configs)
    } else {
      // Kotlin's defaults constructor takes the arguments plus the mask and a marker. A set mask
      // bit makes it use the parameter's declared default instead of the null passed in. The
      // lookup is cached in constructorRef.
      val localConstructor: Constructor<AccountPreferencesConfigurationResponseModel> =
          this.constructorRef ?: AccountPreferencesConfigurationResponseModel::class.java.getDeclaredConstructor(com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel.Configs::class.java, Int::class.javaPrimitiveType, kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
              this.constructorRef = it
            }
      localConstructor.newInstance(configs, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AccountPreferencesConfigurationResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configs")
    nullableConfigsAdapter.toJson(writer, value_.configs)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(66) {
        append("GeneratedJsonAdapter(").append("AccountPreferencesConfigurationResponseModel").append(')')
      }
}
