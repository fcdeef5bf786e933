/*
 * Converts TinAcctData to and from a JSON object with six keys. One String? adapter is shared by
 * the two text fields, and one Boolean? adapter is shared by the four flags. fromJson accepts keys
 * in any order, skips unknown ones and clears one mask bit per key seen. It then builds the object
 * with the plain constructor when all six keys were present, or otherwise with a cached reflective
 * constructor that applies the declared defaults. toJson writes all six keys in a fixed order and
 * rejects a null value.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TinAcctDataJsonAdapter(moshi: Moshi) : JsonAdapter<TinAcctData>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * must keep the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("locationName", "productUserGuid", "defaultLocation", "active"
            , "retailTin", "enableRetailTinTransfers")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "locationName")

    /**
     * Boxed Boolean type, matching the nullable Boolean? properties it fills.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefaultLocation")

    @Volatile
    private var constructorRef: Constructor<TinAcctData>? = null

    override fun fromJson(reader: JsonReader): TinAcctData {
        var locationName: String? = null
        var productUserGuid: String? = null
        var isDefaultLocation: Boolean? = null
        var isActive: Boolean? = null
        var isRetailTin: Boolean? = null
        var isEnableRetailTinTransfers: Boolean? = null
        // Bit 0x1 for locationName up to 0x20 for enableRetailTinTransfers is cleared when its key
        // is read; an explicit null still clears it, so {"active":null} yields isActive = null
        // rather than the default false.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locationName = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    productUserGuid = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    isDefaultLocation = booleanAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    isActive = booleanAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    isRetailTin = booleanAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    isEnableRetailTinTransfers = booleanAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                -1 -> {
                    // Unknown keys are dropped together with their values so the loop can go on to
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~0x3f means all six bits were cleared. Example: input holding only active gives mask =
        // -1 and ~0x8, so bits 0x37 stay set, the else branch runs and the other five fields take
        // their defaults.
        return if (mask == 0x3f.inv())  {
            TinAcctData(
                locationName,
                productUserGuid,
                isDefaultLocation,
                isActive,
                isRetailTin,
                isEnableRetailTinTransfers
            )
        } else {
            // Parameter types list the six fields, then the Int mask and the marker;
            // constructorRef keeps the result so later reads skip the reflective lookup.
            val localConstructor: Constructor<TinAcctData> = this.constructorRef ?:
            TinAcctData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            localConstructor.newInstance(locationName, productUserGuid, isDefaultLocation,
                isActive, isRetailTin, isEnableRetailTinTransfers, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TinAcctData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locationName")
        stringAdapter.toJson(writer, value.locationName)
        writer.name("productUserGuid")
        stringAdapter.toJson(writer, value.productUserGuid)
        writer.name("defaultLocation")
        booleanAdapter.toJson(writer, value.isDefaultLocation)
        writer.name("active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("retailTin")
        booleanAdapter.toJson(writer, value.isRetailTin)
        writer.name("enableRetailTinTransfers")
        booleanAdapter.toJson(writer, value.isEnableRetailTinTransfers)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length of the built text, 21 + 11 + 1 characters.
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TinAcctData").append(')')
    }
}
