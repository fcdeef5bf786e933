/*
 * Converts AccountsResponseModel to and from JSON with Moshi, keeping one delegate adapter per
 * property type, with several properties sharing an adapter. fromJson reads the fourteen known
 * keys into locals. An Int bit mask records which of five defaulted parameters appeared:
 * groupingVisible, favorites, otherAccounts, externalAccounts and utilities. When all five are
 * present it calls the primary constructor directly. Otherwise it calls, by reflection, the Kotlin
 * constructor that takes the mask and supplies declared defaults, and it caches that Constructor
 * in a volatile field. toJson writes all fourteen keys in options order.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util as JsonAdapterUtil

import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [AccountsResponseModel].
 */
class AccountsResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<AccountsResponseModel>() {
    /**
     * The position in this list is the index selectName returns and must match the when branches
     * in fromJson; index 1, the key regdLabel, fills the regDDLabel property in both directions.
     */
    private val options : JsonReader.Options = JsonReader.Options.of("label", "regdLabel", "groupingVisible", "groupingLabel", "viewOnlyMode", "groupingExternalAcctsLabel", "favorites", "otherAccounts", "externalAccounts", "utilities", "mxEnabled", "mxUrl", "primaryUser", "message")
    private val nullableLabelModelAdapter : JsonAdapter<LabelModel?> = moshi.adapter(LabelModel::class.java, emptySet(), "label")
    /**
     * Used only for groupingVisible, which is a non-null Boolean on the model; viewOnlyMode,
     * mxEnabled and primaryUser share the nullable adapter below.
     */
    private val booleanAdapter : JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "groupingVisible")
    private val nullableBooleanAdapter : JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "viewOnlyMode")
    private val listOfAccountFeatureCardModelAdapter : JsonAdapter<List<AccountsResponseModel.AccountFeatureCardModel>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, AccountsResponseModel.AccountFeatureCardModel::class.java),
        emptySet(),
        "favorites"
    )
    private val listOfActionModelAdapter : JsonAdapter<List<ActionModel>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, ActionModel::class.java),
        emptySet(),
        "utilities"
    )
    private val nullableStringAdapter : JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mxUrl")
    private val nullableMessageModelAdapter : JsonAdapter<AccountsResponseModel.MessageModel?> = moshi.adapter(AccountsResponseModel.MessageModel::class.java, emptySet(), "message")

    /**
     * Filled lazily on the first fromJson call that misses a defaulted key. Concurrent first calls
     * may each look it up, and every lookup yields the same constructor.
     */
    @Volatile
    private var constructorRef : Constructor<AccountsResponseModel>? = null
    override fun fromJson(reader : JsonReader) : AccountsResponseModel {
        var label : LabelModel? = null
        var regDDLabel : LabelModel? = null
        // Starts as false rather than null because, on the reflective path, it is passed to a
        // primitive boolean parameter that could not receive null. The constructor ignores it
        // while bit 0x4 is still set.
        var groupingVisible : Boolean? = false
        var groupingLabel : LabelModel? = null
        var viewOnlyMode : Boolean? = null
        var groupingExternalAcctsLabel : LabelModel? = null
        var favorites : List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var otherAccounts : List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var externalAccounts : List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var utilities : List<ActionModel>? = null
        var mxEnabled : Boolean? = null
        var mxUrl : String? = null
        var primaryUser : Boolean? = null
        var message : AccountsResponseModel.MessageModel? = null
        // Starts with every bit set; a bit left set tells the constructor to use the default for
        // the parameter at that position. Only bits 2, 6, 7, 8 and 9 are ever cleared, matching
        // the positions of groupingVisible, favorites, otherAccounts, externalAccounts and
        // utilities.
        var mask0 : Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> label = nullableLabelModelAdapter.fromJson(reader)
                1 -> regDDLabel = nullableLabelModelAdapter.fromJson(reader)
                2 -> {
                    groupingVisible = booleanAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("groupingVisible", "groupingVisible", reader)
                    // Clears bit 2, the constructor position of groupingVisible, to record that
                    // the JSON supplied it.
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> groupingLabel = nullableLabelModelAdapter.fromJson(reader)
                4 -> viewOnlyMode = nullableBooleanAdapter.fromJson(reader)
                5 -> groupingExternalAcctsLabel = nullableLabelModelAdapter.fromJson(reader)
                6 -> {
                    // favorites may be absent, but an explicit JSON null is rejected because the
                    // property is a non-null list; the same holds for the next three list keys.
                    favorites = listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("favorites", "favorites", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    otherAccounts = listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("otherAccounts", "otherAccounts", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    externalAccounts = listOfAccountFeatureCardModelAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("externalAccounts", "externalAccounts", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    utilities = listOfActionModelAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull("utilities", "utilities", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> mxEnabled = nullableBooleanAdapter.fromJson(reader)
                11 -> mxUrl = nullableStringAdapter.fromJson(reader)
                12 -> primaryUser = nullableBooleanAdapter.fromJson(reader)
                13 -> message = nullableMessageModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The value 0xfffffc3b is -1 with 0x4, 0x40, 0x80, 0x100 and 0x200 cleared (together
        // 0x3c4), so it matches only when all five defaulted keys were read. Example: JSON with
        // favorites but no groupingVisible leaves mask0 at 0xffffffbf, so the else branch runs and
        // the defaults apply to groupingVisible, otherAccounts, externalAccounts and utilities.
        return if (mask0 == 0xfffffc3b.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            val localGroupingVisible : Boolean = groupingVisible as Boolean
            AccountsResponseModel(
                label,
                regDDLabel,
                localGroupingVisible,
                groupingLabel,
                viewOnlyMode,
                groupingExternalAcctsLabel,
                favorites as List<AccountsResponseModel.AccountFeatureCardModel>,
                otherAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                externalAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                utilities as List<ActionModel>,
                mxEnabled,
                mxUrl,
                primaryUser,
                message
            )
        } else {
            // The parameter types are the fourteen properties, then the Int mask, then the marker
            // type. They must match the model's constructor exactly, or getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructorRef : Constructor<AccountsResponseModel> = this.constructorRef
                ?: AccountsResponseModel::class.java.getDeclaredConstructor(
                    LabelModel::class.java,
                    LabelModel::class.java,
                    Boolean::class.javaPrimitiveType,
                    LabelModel::class.java,
                    Boolean::class.javaObjectType,
                    LabelModel::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    AccountsResponseModel.MessageModel::class.java,
                    Int::class.javaPrimitiveType,
                    JsonAdapterUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Missing defaulted values arrive as null, or as the false placeholder for
            // groupingVisible, and the set mask bits make the constructor replace them with
            // defaults; the trailing null fills the marker parameter.
            localConstructorRef.newInstance(
                label,
                regDDLabel,
                groupingVisible,
                groupingLabel,
                viewOnlyMode,
                groupingExternalAcctsLabel,
                favorites,
                otherAccounts,
                externalAccounts,
                utilities,
                mxEnabled,
                mxUrl,
                primaryUser,
                message,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer : JsonWriter, value : AccountsResponseModel?) {
        if (value == null) {
            // Nulls are rejected outright; a nullable top-level value needs the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableLabelModelAdapter.toJson(writer, value.label)
        writer.name("regdLabel")
        nullableLabelModelAdapter.toJson(writer, value.regDDLabel)
        writer.name("groupingVisible")
        booleanAdapter.toJson(writer, value.groupingVisible)
        writer.name("groupingLabel")
        nullableLabelModelAdapter.toJson(writer, value.groupingLabel)
        writer.name("viewOnlyMode")
        nullableBooleanAdapter.toJson(writer, value.viewOnlyMode)
        writer.name("groupingExternalAcctsLabel")
        nullableLabelModelAdapter.toJson(writer, value.groupingExternalAcctsLabel)
        writer.name("favorites")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value.favorites)
        writer.name("otherAccounts")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value.otherAccounts)
        writer.name("externalAccounts")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value.externalAccounts)
        writer.name("utilities")
        listOfActionModelAdapter.toJson(writer, value.utilities)
        writer.name("mxEnabled")
        nullableBooleanAdapter.toJson(writer, value.mxEnabled)
        writer.name("mxUrl")
        nullableStringAdapter.toJson(writer, value.mxUrl)
        writer.name("primaryUser")
        nullableBooleanAdapter.toJson(writer, value.primaryUser)
        writer.name("message")
        nullableMessageModelAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact output length: 21 characters for the prefix, 21 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString() : String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AccountsResponseModel").append(')')
    }
}
