/*
 * Converts RecipientModel to and from a JSON object with nine string fields, using String adapters
 * looked up from the given Moshi for both the optional and the required fields. fromJson collects
 * each field into a local variable, matched by its index in options, then checks the required
 * fields once the object is closed. toJson writes all nine names in a fixed order. Between calls
 * the adapter keeps only the looked-up adapters and the options table.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipientModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecipientModel>() {
    /**
     * Order matters: selectName returns a name's index in this list, and the when branches in
     * fromJson expect 0 for accountType through 8 for email.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("accountType", "id", "nickName", "passCode", "accountId", "customerId", "fiCustomerId",
            "fiId", "email")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "accountType")
    
    /**
     * This is the same String lookup as the field above, so the required-field rule comes from the
     * null checks in fromJson, not from this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")
    
    /**
     * The capacity 36 is the label's exact length: 21 characters for the prefix, 14 for
     * RecipientModel and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RecipientModel").append(')')
    }
    
    override fun fromJson(reader: JsonReader): RecipientModel {
        // The locals start as null so that a missing field can be detected after the loop; a
        // repeated key overwrites the earlier value.
        var accountType: String? = null
        var id: String? = null
        var nickName: String? = null
        var passCode: String? = null
        var accountId: String? = null
        var customerId: String? = null
        var fiCustomerId: String? = null
        var fiId: String? = null
        var email: String? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accountType = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails here at once, and the error
                // names both the property and the JSON key.
                1 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> nickName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nickName", "nickName",
                    reader)
                3 -> passCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("passCode", "passCode",
                    reader)
                4 -> accountId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accountId", "accountId",
                    reader)
                5 -> customerId = nullableStringAdapter.fromJson(reader)
                6 -> fiCustomerId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fiCustomerId",
                    "fiCustomerId", reader)
                7 -> fiId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fiId", "fiId", reader)
                8 -> email = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields that never appeared fail only now; accountType, customerId and email
        // stay null when absent. For example {"id":"7"} fails on nickName, the first missing
        // required field checked.
        return RecipientModel(
            accountType = accountType,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            nickName = nickName ?: throw Util.missingProperty("nickName",
                "nickName", reader),
            passCode = passCode ?: throw Util.missingProperty("passCode",
                "passCode", reader),
            accountId = accountId ?: throw Util.missingProperty("accountId",
                "accountId", reader),
            customerId = customerId,
            fiCustomerId = fiCustomerId ?: throw Util.missingProperty("fiCustomerId",
                "fiCustomerId", reader),
            fiId = fiId ?: throw Util.missingProperty("fiId", "fiId", reader),
            email = email
        )
    }
    
    /**
     * A null model is rejected rather than written, so callers that need null output must wrap
     * this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: RecipientModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null, and whether such pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.name("accountType")
        nullableStringAdapter.toJson(writer, value_.accountType)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("nickName")
        stringAdapter.toJson(writer, value_.nickName)
        writer.name("passCode")
        stringAdapter.toJson(writer, value_.passCode)
        writer.name("accountId")
        stringAdapter.toJson(writer, value_.accountId)
        writer.name("customerId")
        nullableStringAdapter.toJson(writer, value_.customerId)
        writer.name("fiCustomerId")
        stringAdapter.toJson(writer, value_.fiCustomerId)
        writer.name("fiId")
        stringAdapter.toJson(writer, value_.fiId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
