/*
 * Reads and writes AccountPreferencesResponseModel as a JSON object with four keys. The three
 * nullable strings share one String adapter, and the preference list goes through a List adapter
 * built from a parameterized type. fromJson matches names to option indexes, skips unknown keys
 * and tracks in mask0 which keys appeared. It then calls the plain constructor when all four keys
 * were present, or the Kotlin defaults constructor otherwise, so missing keys take the model's
 * defaults. toJson writes the same four keys in option order.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class AccountPreferencesResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AccountPreferencesResponseModel>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("institutionUserId", "institutionId", "institutionUserType",
      "accountPreferences")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "institutionUserId")

  private val nullableListOfAccountPreferenceResponseModelAdapter:
      JsonAdapter<List<com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel.AccountPreferenceResponseModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel.AccountPreferenceResponseModel::class.java),
      emptySet(), "accountPreferences")

  @Volatile
  private var constructorRef: Constructor<AccountPreferencesResponseModel>? = null

  override fun fromJson(reader: JsonReader): AccountPreferencesResponseModel {
    var institutionUserId: String? = null
    var institutionId: String? = null
    var institutionUserType: String? = null
    var accountPreferences:
        List<com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel.AccountPreferenceResponseModel>?
        =
        null
    // Bit i stands for option index i. A key that appears clears its bit whether its value is null
    // or not, so a JSON null stays null while an absent key gets the model's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          institutionUserId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          institutionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          institutionUserType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          accountPreferences = nullableListOfAccountPreferenceResponseModelAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared. For example, if only institutionId and
    // accountPreferences arrive, mask0 becomes -1 & ~2 & ~8 = 0xfffffff5. The else branch then
    // runs, and the set bits 0 and 2 make institutionUserId and institutionUserType default to
    // empty strings.
    return if (mask0 == 0xfffffff0.toInt()) {
      AccountPreferencesResponseModel(
          institutionUserId = institutionUserId,
          institutionId = institutionId,
          institutionUserType = institutionUserType,
          accountPreferences = accountPreferences
      )
    } else {
      val localConstructor: Constructor<AccountPreferencesResponseModel> =
          this.constructorRef ?: AccountPreferencesResponseModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
              this.constructorRef = it
            }
      localConstructor.newInstance(institutionUserId, institutionId, institutionUserType,
          accountPreferences, mask0, null)
    }
  }

  /**
   * Null fields are passed to the adapters as null. Whether those keys then appear in the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AccountPreferencesResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("institutionUserId")
    nullableStringAdapter.toJson(writer, value_.institutionUserId)
    writer.name("institutionId")
    nullableStringAdapter.toJson(writer, value_.institutionId)
    writer.name("institutionUserType")
    nullableStringAdapter.toJson(writer, value_.institutionUserType)
    writer.name("accountPreferences")
    nullableListOfAccountPreferenceResponseModelAdapter.toJson(writer, value_.accountPreferences)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(53) {
        append("GeneratedJsonAdapter(").append("AccountPreferencesResponseModel").append(')')
      }
}
