/*
 * Converts Address to and from JSON with Moshi's streaming reader and writer. Every part is
 * nullable, so fromJson never fails on an absent key or an explicit JSON null; both leave the part
 * null. The Address is built after endObject from whatever was read. One nullable String adapter,
 * fetched at construction, serves all five keys in both directions.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class AddressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Address>() {
    
    /**
     * The position of each name is the branch index in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("line1", "city", 
        "stateProvinceRegion", "zipcode", "country")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
        emptySet(), "line1")
    
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Address {
        var line1: String? = null
        var city: String? = null
        var stateProvinceRegion: String? = null
        var zipcode: String? = null
        var country: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks an unknown key, which is skipped along with its value; a repeated key keeps
            // the last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> line1 = nullableStringAdapter.fromJson(reader)
                1 -> city = nullableStringAdapter.fromJson(reader)
                2 -> stateProvinceRegion = nullableStringAdapter.fromJson(reader)
                3 -> zipcode = nullableStringAdapter.fromJson(reader)
                4 -> country = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Address(line1, city, stateProvinceRegion, zipcode, country)
    }
    
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, address: Address?) {
        // A null Address itself is rejected; callers that want null output wrap the adapter with
        // nullSafe().
        if (address == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line1")
        nullableStringAdapter.toJson(writer, address.line1)
        writer.name("city")
        nullableStringAdapter.toJson(writer, address.city)
        writer.name("stateProvinceRegion")
        nullableStringAdapter.toJson(writer, address.stateProvinceRegion)
        writer.name("zipcode")
        nullableStringAdapter.toJson(writer, address.zipcode)
        writer.name("country")
        nullableStringAdapter.toJson(writer, address.country)
        writer.endObject()
    }
    
    /**
     * Capacity 29 equals the length of the appended text, since Address has seven letters, like
     * Account.
     */
    override fun toString(): String = buildString(29) { 
        append("GeneratedJsonAdapter(Address)") 
    }
}
