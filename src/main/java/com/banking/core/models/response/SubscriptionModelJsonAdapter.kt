/*
 * Converts SubscriptionModel to and from JSON with Moshi, using delegate adapters that are built
 * once in the constructor. fromJson collects fields into nullable locals while the object is open.
 * After endObject it builds the model and throws if a required field is missing. toJson writes all
 * ten keys in a fixed order.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util as JsonErrors

class SubscriptionModelJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionModel>() {
    /**
     * selectName returns 0 for createdDateTime up to 9 for updateDateTime, so adding or reordering
     * names means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "createdDateTime",
        "eventTypeId",
        "fiCustomerId",
        "fiId",
        "fulfillment",
        "id",
        "status",
        "subscriptionActions",
        "subscriptionEventConditions",
        "updateDateTime"
    )

    /**
     * Shared by both timestamps; the trailing name only labels lookup errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "createdDateTime")
    /**
     * Reused for all five required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eventTypeId")
    private val nullableFulfillmentAdapter: JsonAdapter<SubscriptionModel.Fulfillment?> = moshi.adapter(SubscriptionModel.Fulfillment::class.java, emptySet(), "fulfillment")
    /**
     * Types.newParameterizedType builds List<SubscriptionAction>, so the element type survives
     * erasure.
     */
    private val nullableListOfSubscriptionActionAdapter: JsonAdapter<List<SubscriptionModel.SubscriptionAction>?> = moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionModel.SubscriptionAction::class.java), emptySet(), "subscriptionActions")
    private val nullableListOfSubscriptionEventConditionAdapter: JsonAdapter<List<SubscriptionModel.SubscriptionEventCondition>?> = moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionModel.SubscriptionEventCondition::class.java), emptySet(), "subscriptionEventConditions")

    override fun fromJson(reader: JsonReader): SubscriptionModel {
        reader.beginObject()
        // Locals start as null so that, after the loop, an absent key can be told apart from a
        // present one.
        var createdDateTimeVar: String? = null
        var eventTypeIdVar: String? = null
        var fiCustomerIdVar: String? = null
        var fiIdVar: String? = null
        var fulfillmentVar: SubscriptionModel.Fulfillment? = null
        var idVar: String? = null
        var statusVar: String? = null
        var subscriptionActionsVar: List<SubscriptionModel.SubscriptionAction>? = null
        var subscriptionEventConditionsVar: List<SubscriptionModel.SubscriptionEventCondition>? = null
        var updateDateTimeVar: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for keys not in options, and both the name and its
                    // value must be skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> createdDateTimeVar = nullableStringAdapter.fromJson(reader)
                // An explicit null for a required field, e.g. {"id": null}, fails here with
                // unexpectedNull; an absent key is caught only after the loop.
                1 -> eventTypeIdVar = (stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("eventTypeId", "eventTypeId", reader))
                2 -> fiCustomerIdVar = (stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("fiCustomerId", "fiCustomerId", reader))
                3 -> fiIdVar = (stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("fiId", "fiId", reader))
                // Nullable fields accept both an absent key and a JSON null, leaving the local
                // null.
                4 -> fulfillmentVar = nullableFulfillmentAdapter.fromJson(reader)
                5 -> idVar = (stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader))
                6 -> statusVar = (stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("status", "status", reader))
                7 -> subscriptionActionsVar = nullableListOfSubscriptionActionAdapter.fromJson(reader)
                8 -> subscriptionEventConditionsVar = nullableListOfSubscriptionEventConditionAdapter.fromJson(reader)
                9 -> updateDateTimeVar = nullableStringAdapter.fromJson(reader)
            }
        }
        // endObject comes first, so missing-field errors are raised only after the whole object
        // has been read.
        reader.endObject()
        // Argument order must match the constructor, and each required field without a value
        // throws missingProperty; e.g. JSON lacking status fails even if every other key is
        // present.
        return SubscriptionModel(
            createdDateTimeVar,
            eventTypeIdVar ?: throw JsonErrors.missingProperty("eventTypeId", "eventTypeId", reader),
            fiCustomerIdVar ?: throw JsonErrors.missingProperty("fiCustomerId", "fiCustomerId", reader),
            fiIdVar ?: throw JsonErrors.missingProperty("fiId", "fiId", reader),
            fulfillmentVar,
            idVar ?: throw JsonErrors.missingProperty("id", "id", reader),
            statusVar ?: throw JsonErrors.missingProperty("status", "status", reader),
            subscriptionActionsVar,
            subscriptionEventConditionsVar,
            updateDateTimeVar
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionModel?) {
        // A null model is rejected rather than written as JSON null, and the message points to
        // nullSafe() as the way to permit it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys are written in the same order as the options table.
            writer.beginObject()
            writer.name("createdDateTime")
            nullableStringAdapter.toJson(writer, value_.createdDateTime)
            writer.name("eventTypeId")
            stringAdapter.toJson(writer, value_.eventTypeId)
            writer.name("fiCustomerId")
            stringAdapter.toJson(writer, value_.fiCustomerId)
            writer.name("fiId")
            stringAdapter.toJson(writer, value_.fiId)
            writer.name("fulfillment")
            nullableFulfillmentAdapter.toJson(writer, value_.fulfillment)
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("status")
            stringAdapter.toJson(writer, value_.status)
            writer.name("subscriptionActions")
            nullableListOfSubscriptionActionAdapter.toJson(writer, value_.subscriptionActions)
            writer.name("subscriptionEventConditions")
            nullableListOfSubscriptionEventConditionAdapter.toJson(writer, value_.subscriptionEventConditions)
            writer.name("updateDateTime")
            nullableStringAdapter.toJson(writer, value_.updateDateTime)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 39 equals the length of the label appended below, so the builder never grows.
        return buildString(39) {
            append("GeneratedJsonAdapter")
            append("(SubscriptionModel)")
        }
    }
}
