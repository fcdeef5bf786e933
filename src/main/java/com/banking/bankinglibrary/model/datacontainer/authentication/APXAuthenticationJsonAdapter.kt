/*
 * Converts APXAuthentication to and from a JSON object with sixteen named properties, handing each
 * property's value to a nested adapter obtained from the supplied Moshi instance. fromJson reads
 * keys in any order into local variables and records in a bitmask which keys appeared. It then
 * builds the object directly when all sixteen appeared, or otherwise through a reflectively found
 * constructor that fills absent properties with their defaults. toJson writes the properties back
 * in a fixed order under the same names. Each name's position in options ties together its when
 * branch, its mask bit and its place in the constructor's parameter list, so all of these must
 * change together.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.banking.bankinglibrary.model.datacontainer.common.APXAdditionalInfo
import com.banking.bankinglibrary.model.datacontainer.common.APXWarnings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class APXAuthenticationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APXAuthentication>() {
  /**
   * The indices 0 to 15 returned by selectName follow this order, so inserting or reordering a
   * name shifts every later branch and mask bit in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "userName",
      "password",
      "oldPassword",
      "institutionId",
      "oneTimePasscode",
      "status",
      "phoneNumbers",
      "validatedPhoneNumbers",
      "validatedTotpToken",
      "privateDevice",
      "requestChannel",
      "alternateCredentialValue",
      "alternateCredentialType",
      "deviceId",
      "additionalInfo",
      "warnings")

  /**
   * Shared by all seven String properties (indices 0 to 4, 11 and 13), since the adapter depends
   * only on the value type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "userName")

  private val nullableStatusAdapter: JsonAdapter<APXAuthentication.Status?> =
    moshi.adapter(APXAuthentication.Status::class.java, emptySet(),
    "status")

  /**
   * Used for both phoneNumbers and validatedPhoneNumbers.
   */
  private val nullableAPXPhoneNumbersAdapter: JsonAdapter<APXPhoneNumbers?> =
    moshi.adapter(APXPhoneNumbers::class.java,
    emptySet(), "phoneNumbers")

  private val nullableAPXTOTPTokenAdapter: JsonAdapter<APXTOTPToken?> =
    moshi.adapter(APXTOTPToken::class.java, emptySet(),
    "validatedTotpToken")

  /**
   * Uses the boxed Boolean type so that a JSON null or an absent key can be carried as null; the
   * reflective constructor lookup below uses the same boxed type.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(),
    "privateDevice")

  private val nullableRequestChannelAdapter: JsonAdapter<APXAuthentication.RequestChannel?> =
    moshi.adapter(APXAuthentication.RequestChannel::class.java, emptySet(), "requestChannel")

  private val nullableAlternateCredentialTypeAdapter: JsonAdapter<APXAuthentication.AlternateCredentialType?> =
      moshi.adapter(APXAuthentication.AlternateCredentialType::class.java, emptySet(),
      "alternateCredentialType")

  private val nullableAPXAdditionalInfoAdapter: JsonAdapter<APXAdditionalInfo?> =
      moshi.adapter(APXAdditionalInfo::class.java, emptySet(),
      "additionalInfo")

  private val nullableAPXWarningsAdapter: JsonAdapter<APXWarnings?> =
      moshi.adapter(APXWarnings::class.java, emptySet(), "warnings")

  /**
   * Caches the defaults-filling constructor after its first lookup. Volatile makes a value stored
   * by one thread visible to others, and concurrent first calls may each look it up and store an
   * equal constructor.
   */
  @Volatile
  private var constructorRef: Constructor<APXAuthentication>? = null

  /**
   * Capacity 39 is the exact length of the produced text: 21 characters for the prefix, 17 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("APXAuthentication").append(')')
    }

  override fun fromJson(reader: JsonReader): APXAuthentication {
    var userName: String? = null
    var password: String? = null
    var oldPassword: String? = null
    var institutionId: String? = null
    var oneTimePasscode: String? = null
    var status: APXAuthentication.Status? = null
    var phoneNumbers: APXPhoneNumbers? = null
    var validatedPhoneNumbers: APXPhoneNumbers? = null
    var validatedTotpToken: APXTOTPToken? = null
    var privateDevice: Boolean? = null
    var requestChannel: APXAuthentication.RequestChannel? = null
    var alternateCredentialValue: String? = null
    var alternateCredentialType:
      APXAuthentication.AlternateCredentialType? = null
    var deviceId: String? = null
    var additionalInfo: APXAdditionalInfo? = null
    var warnings: APXWarnings? = null

    reader.beginObject()
    // Starts with all 32 bits set. Branch n clears only bit n by ANDing with a value whose sole
    // zero bit is n, so after the loop the set bits among the low 16 mark the properties that were
    // absent.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // For unknown keys selectName returns -1, so both the name and its whole value,
          // including any nested object or array, are discarded.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so a null that is present overrides the
          // property's default. A repeated key is read again, and the last value wins.
          userName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          password = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          oldPassword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          institutionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          oneTimePasscode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          status = nullableStatusAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          phoneNumbers =
              nullableAPXPhoneNumbersAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          validatedPhoneNumbers =
              nullableAPXPhoneNumbersAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          validatedTotpToken =
              nullableAPXTOTPTokenAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          privateDevice = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          requestChannel =
              nullableRequestChannelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          alternateCredentialValue =
              nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          alternateCredentialType =
              nullableAlternateCredentialTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          additionalInfo =
              nullableAPXAdditionalInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          warnings = nullableAPXWarningsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()

    // 0xffff0000 means bits 0 to 15 are all cleared, that is, every key appeared at least once.
    // For example, reading only userName and status leaves mask0 = 0xffffffde, which fails this
    // test and takes the else path.
    if (mask0 == 0xffff0000.toInt()) {
      return APXAuthentication(
          userName = userName,
          password = password,
          oldPassword = oldPassword,
          institutionId = institutionId,
          oneTimePasscode = oneTimePasscode,
          status = status,
          phoneNumbers = phoneNumbers,
          validatedPhoneNumbers = validatedPhoneNumbers,
          validatedTotpToken = validatedTotpToken,
          privateDevice = privateDevice,
          requestChannel = requestChannel,
          alternateCredentialValue = alternateCredentialValue,
          alternateCredentialType = alternateCredentialType,
          deviceId = deviceId,
          additionalInfo = additionalInfo,
          warnings = warnings
      )
    } else {
      // Looks up the constructor Kotlin emits for classes with default parameter values: the
      // sixteen property types, then a primitive int mask and a marker. The types must match the
      // declared property types in order, including the boxed Boolean; any mismatch makes
      // getDeclaredConstructor throw NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<APXAuthentication> =
          this.constructorRef ?:
          APXAuthentication::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              APXAuthentication.Status::class.java,
              APXPhoneNumbers::class.java,
              APXPhoneNumbers::class.java,
              APXTOTPToken::class.java,
              Boolean::class.javaObjectType,
              APXAuthentication.RequestChannel::class.java,
              String::class.java,
              APXAuthentication.AlternateCredentialType::class.java,
              String::class.java,
              APXAdditionalInfo::class.java,
              APXWarnings::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Passes mask0 as the mask, so each bit still set tells the constructor to use that
      // parameter's default instead of the null passed. The marker argument is null, and an
      // exception thrown inside the constructor arrives wrapped in InvocationTargetException.
      return localConstructor.newInstance(
          userName,
          password,
          oldPassword,
          institutionId,
          oneTimePasscode,
          status,
          phoneNumbers,
          validatedPhoneNumbers,
          validatedTotpToken,
          privateDevice,
          requestChannel,
          alternateCredentialValue,
          alternateCredentialType,
          deviceId,
          additionalInfo,
          warnings,
          mask0,
          null)
    }
  }

  /**
   * Rejects a null value rather than writing JSON null; callers that need null support wrap the
   * adapter with nullSafe(). All sixteen names are written in options order, and the writer's
   * serializeNulls setting decides whether a null property appears in the output.
   */
  override fun toJson(writer: JsonWriter, value_: APXAuthentication?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("userName")
    nullableStringAdapter.toJson(writer, value_.userName)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value_.password)
    writer.name("oldPassword")
    nullableStringAdapter.toJson(writer, value_.oldPassword)
    writer.name("institutionId")
    nullableStringAdapter.toJson(writer, value_.institutionId)
    writer.name("oneTimePasscode")
    nullableStringAdapter.toJson(writer, value_.oneTimePasscode)
    writer.name("status")
    nullableStatusAdapter.toJson(writer, value_.status)
    writer.name("phoneNumbers")
    nullableAPXPhoneNumbersAdapter.toJson(writer, value_.phoneNumbers)
    writer.name("validatedPhoneNumbers")
    nullableAPXPhoneNumbersAdapter.toJson(writer, value_.validatedPhoneNumbers)
    writer.name("validatedTotpToken")
    nullableAPXTOTPTokenAdapter.toJson(writer, value_.validatedTotpToken)
    writer.name("privateDevice")
    nullableBooleanAdapter.toJson(writer, value_.privateDevice)
    writer.name("requestChannel")
    nullableRequestChannelAdapter.toJson(writer, value_.requestChannel)
    writer.name("alternateCredentialValue")
    nullableStringAdapter.toJson(writer, value_.alternateCredentialValue)
    writer.name("alternateCredentialType")
    nullableAlternateCredentialTypeAdapter.toJson(writer,
        value_.alternateCredentialType)
    writer.name("deviceId")
    nullableStringAdapter.toJson(writer, value_.deviceId)
    writer.name("additionalInfo")
    nullableAPXAdditionalInfoAdapter.toJson(writer, value_.additionalInfo)
    writer.name("warnings")
    nullableAPXWarningsAdapter.toJson(writer, value_.warnings)
    writer.endObject()
  }
}
