/*
 * Converts CreateCryptoUserRequestBody to and from JSON with Moshi. When reading, it matches each
 * key against options, passes the value to the Boolean or String adapter, and records in mask0
 * which parameters with defaults were seen. If every such parameter was present, it calls the
 * normal constructor. Otherwise it looks up a reflective constructor that applies the Kotlin
 * defaults, once, and caches it. Writing always emits both fields.
 */
package com.banking.obsarix.network.models.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CreateCryptoUserRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateCryptoUserRequestBody>() {
    /**
     * The order of these names sets the selectName results 0 and 1, so it must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "termsOfServiceAcceptance",
        "termsOfServiceURL"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "termsOfServiceAcceptance"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "termsOfServiceURL"
    )

    /**
     * Filled on first use by the default-applying branch; volatile, so a constructor stored by one
     * thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<CreateCryptoUserRequestBody>? = null

    override fun toString(): String =
        buildString(capacity = 49) {
            append("GeneratedJsonAdapter").append('(')
                .append("CreateCryptoUserRequestBody").append(')')
        }

    override fun fromJson(reader: JsonReader): CreateCryptoUserRequestBody {
        var termsOfServiceAcceptance: Boolean? = null
        var termsOfServiceURL: String? = null
        // Each set bit marks a parameter that still needs its default; -1 starts with all bits
        // set, and bit 1 (value 2) belongs to termsOfServiceURL.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws here; a key that is absent is reported later by
                // missingProperty.
                0 -> termsOfServiceAcceptance = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("termsOfServiceAcceptance", "termsOfServiceAcceptance", reader)

                1 -> {
                    termsOfServiceURL = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "termsOfServiceURL",
                            "termsOfServiceURL",
                            reader
                        )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Only the URL has a default, so -3 means it was present. For example, input holding only
        // termsOfServiceAcceptance leaves mask0 at -1 and takes the else branch, so the URL gets
        // its default.
        if (mask0 == 0xfffffffd.toInt()) {
            return CreateCryptoUserRequestBody(
                termsOfServiceAcceptance = termsOfServiceAcceptance
                    ?: throw Util.missingProperty(
                        "termsOfServiceAcceptance",
                        "termsOfServiceAcceptance",
                        reader
                    ),
                termsOfServiceURL = termsOfServiceURL!!
            )
        } else {
            // Matches Kotlin's synthetic default-argument constructor: both fields, then the int
            // mask and a marker parameter.
            val localConstructor: Constructor<CreateCryptoUserRequestBody> =
                this.constructorRef ?: CreateCryptoUserRequestBody::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // termsOfServiceURL can be null here; the set mask bit makes the constructor use the
            // default instead.
            return localConstructor.newInstance(
                termsOfServiceAcceptance ?: throw Util.missingProperty(
                    "termsOfServiceAcceptance",
                    "termsOfServiceAcceptance",
                    reader
                ),
                termsOfServiceURL,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CreateCryptoUserRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("termsOfServiceAcceptance")
        booleanAdapter.toJson(writer, value_.termsOfServiceAcceptance)
        writer.name("termsOfServiceURL")
        stringAdapter.toJson(writer, value_.termsOfServiceURL)
        writer.endObject()
    }
}
