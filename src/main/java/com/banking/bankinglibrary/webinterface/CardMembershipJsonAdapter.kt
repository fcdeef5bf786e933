/*
 * Reads and writes CardMembership as a JSON object with the keys walletCode and cardInWallet.
 * fromJson maps each key to an index through the options table and decodes its value with the
 * String or Boolean adapter fetched from Moshi at construction. It builds the object only after
 * the closing brace. toJson writes both keys in that same order.
 */
package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardMembershipJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardMembership>() {
    /**
     * The key order fixes the indices selectName returns: 0 is walletCode and 1 is cardInWallet.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("walletCode", "cardInWallet")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "walletCode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "cardInWallet")

    override fun fromJson(reader: JsonReader): CardMembership {
        reader.beginObject()
        // Each stays null until its key is read, and a repeated key overwrites the earlier value.
        var walletCode: String? = null
        var cardInWallet: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here rather than in the missing-key check below.
                0 -> walletCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("walletCode", "walletCode", reader)
                1 -> cardInWallet = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardInWallet", "cardInWallet", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"walletCode":"A1"} leaves cardInWallet null, so missingProperty is thrown.
        return CardMembership(
            walletCode = walletCode ?: throw Util.missingProperty("walletCode", "walletCode", reader),
            cardInWallet = cardInWallet ?: throw Util.missingProperty("cardInWallet", "cardInWallet", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CardMembership?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("walletCode")
        stringAdapter.toJson(writer, value.walletCode)
        writer.name("cardInWallet")
        booleanAdapter.toJson(writer, value.cardInWallet)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CardMembership)"
}
