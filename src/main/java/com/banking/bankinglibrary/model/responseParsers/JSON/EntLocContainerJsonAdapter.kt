/*
 * Reads and writes EntLocContainer as a JSON object with the single key entitledLocations, handing
 * the list itself to a List<TinAcctData> adapter taken from the Moshi instance. fromJson records
 * in a bit mask whether that key appeared and chooses the constructor from it, while toJson always
 * writes the key. The reflective constructor needed when the key is missing is looked up once and
 * kept in constructorRef for later reads.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EntLocContainerJsonAdapter(moshi: Moshi) : JsonAdapter<EntLocContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("entitledLocations")

    private val entitledLocationsAdapter:
        JsonAdapter<List<TinAcctData>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            TinAcctData::class.java), emptySet(), "entitledLocations")

    @Volatile
    private var constructorRef: Constructor<EntLocContainer>? = null

    override fun fromJson(reader: JsonReader): EntLocContainer {
        var entitledLocations: List<TinAcctData>? = null
        // Starts with all bits set; bit 0x1 is cleared once entitledLocations is read, even when
        // its JSON value is null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    entitledLocations = entitledLocationsAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal to ~0x1 only when the key was seen, so the plain constructor takes the value as
        // read; otherwise the mask-taking constructor applies the declared default of null.
        return if (mask == 0x1.inv())  {
            EntLocContainer(entitledLocations)
        } else {
            // The lookup runs only while constructorRef is empty; two threads racing here would
            // each look it up and store an equal constructor.
            val localConstructor: Constructor<EntLocContainer> = this.constructorRef ?:
            EntLocContainer::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                entitledLocations,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EntLocContainer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entitledLocations")
        entitledLocationsAdapter.toJson(writer, value.entitledLocations)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("EntLocContainer").append(')')
    }
}
