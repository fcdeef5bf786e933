/*
 * Reads and writes PelnoViaOrder as a flat JSON object of nine keys through Moshi. The constructor
 * fetches one adapter for each value type: String, the order type, the access code type, Date and
 * the order status. fromJson and toJson hand each field's value to the matching adapter. fromJson
 * matches keys against options by index, collects the values in local variables, and builds the
 * order only after the object is closed. A null value or an absent key for any property throws.
 * toJson writes the same keys and maps id and the expiry time back to their JSON names.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date

class PelnoViaOrderJsonAdapter(moshi: Moshi) : JsonAdapter<PelnoViaOrder>() {
    /**
     * selectName returns the position of a key in this list, so the case numbers in fromJson must
     * stay in step with this order. For example, accessCodeType is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pelnoViaOrderId", "institutionId",
        "institutionUserId", "orderType", "pelnoViaCustomerId", "accessCode", "accessCodeType",
        "accessCodeExpiryDateTime", "orderStatus")
    /**
     * This one String adapter serves all five String properties: id, institutionId,
     * institutionUserId, pelnoViaCustomerId and accessCode.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val pelnoViaOrderTypeAdapter: JsonAdapter<PelnoViaOrderType> =
        moshi.adapter(PelnoViaOrderType::class.java, emptySet(), "orderType")
    private val pelnoViaAccessCodeTypeAdapter: JsonAdapter<PelnoViaAccessCodeType> =
        moshi.adapter(PelnoViaAccessCodeType::class.java, emptySet(), "accessCodeType")
    /**
     * How the accessCodeExpiryDateTime value becomes a Date, and how it is written back, depends
     * entirely on the Date adapter that the given Moshi instance supplies.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "accessCodeExpiresTimeUtc")
    private val pelnoViaOrderStatusAdapter: JsonAdapter<PelnoViaOrderStatus> =
        moshi.adapter(PelnoViaOrderStatus::class.java, emptySet(), "orderStatus")

    override fun toString(): String = "GeneratedJsonAdapter(" + "PelnoViaOrder" + ")"

    /**
     * Each property starts as null and is filled when its key is met, in any key order, and a
     * repeated key overwrites the earlier value. For example, {"pelnoViaOrderId":null} fails at
     * once with unexpectedNull. An object that simply lacks pelnoViaOrderId is read through to
     * endObject and then fails with missingProperty("id", "pelnoViaOrderId").
     */
    override fun fromJson(reader: JsonReader): PelnoViaOrder {
        var id: String? = null
        var institutionId: String? = null
        var institutionUserId: String? = null
        var orderType: PelnoViaOrderType? = null
        var pelnoViaCustomerId: String? = null
        var accessCode: String? = null
        var accessCodeType: PelnoViaAccessCodeType? = null
        var accessCodeExpiresTimeUtc: Date? = null
        var orderStatus: PelnoViaOrderStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error reports both the Kotlin name and the JSON key, since they differ here:
                // id against pelnoViaOrderId.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "pelnoViaOrderId", reader)
                1 -> institutionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("institutionId",
                    "institutionId", reader)
                2 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("institutionUserId",
                    "institutionUserId", reader)
                3 -> orderType = pelnoViaOrderTypeAdapter.fromJson(reader) ?: throw unexpectedNull("orderType",
                    "orderType", reader)
                4 -> pelnoViaCustomerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "pelnoViaCustomerId", "pelnoViaCustomerId", reader)
                5 -> accessCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessCode", "accessCode",
                    reader)
                6 -> accessCodeType = pelnoViaAccessCodeTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "accessCodeType", "accessCodeType", reader)
                7 -> accessCodeExpiresTimeUtc = dateAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "accessCodeExpiresTimeUtc", "accessCodeExpiryDateTime", reader)
                8 -> orderStatus = pelnoViaOrderStatusAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "orderStatus", "orderStatus", reader)
                -1 -> {
                    // Unknown keys are dropped, so extra fields in the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The nine null checks run only after the whole object has been consumed. They are
        // evaluated in constructor-argument order, so the first missing property in that order is
        // the one reported.
        return PelnoViaOrder(
            id = id ?: throw missingProperty("id", "pelnoViaOrderId", reader),
            institutionId = institutionId ?: throw missingProperty("institutionId", "institutionId", reader),
            institutionUserId = institutionUserId ?: throw missingProperty("institutionUserId",
                "institutionUserId", reader),
            orderType = orderType ?: throw missingProperty("orderType", "orderType", reader),
            pelnoViaCustomerId = pelnoViaCustomerId ?: throw missingProperty("pelnoViaCustomerId",
                "pelnoViaCustomerId", reader),
            accessCode = accessCode ?: throw missingProperty("accessCode", "accessCode", reader),
            accessCodeType = accessCodeType ?: throw missingProperty("accessCodeType", "accessCodeType",
                reader),
            accessCodeExpiresTimeUtc = accessCodeExpiresTimeUtc ?: throw missingProperty(
                "accessCodeExpiresTimeUtc", "accessCodeExpiryDateTime", reader),
            orderStatus = orderStatus ?: throw missingProperty("orderStatus", "orderStatus", reader)
        )
    }

    /**
     * Writes all nine keys in a fixed order under their JSON names, so id goes out as
     * pelnoViaOrderId. A null value throws NullPointerException instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PelnoViaOrder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pelnoViaOrderId")
        stringAdapter.toJson(writer, value_.id)
        writer.name("institutionId")
        stringAdapter.toJson(writer, value_.institutionId)
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value_.institutionUserId)
        writer.name("orderType")
        pelnoViaOrderTypeAdapter.toJson(writer, value_.orderType)
        writer.name("pelnoViaCustomerId")
        stringAdapter.toJson(writer, value_.pelnoViaCustomerId)
        writer.name("accessCode")
        stringAdapter.toJson(writer, value_.accessCode)
        writer.name("accessCodeType")
        pelnoViaAccessCodeTypeAdapter.toJson(writer, value_.accessCodeType)
        writer.name("accessCodeExpiryDateTime")
        dateAdapter.toJson(writer, value_.accessCodeExpiresTimeUtc)
        writer.name("orderStatus")
        pelnoViaOrderStatusAdapter.toJson(writer, value_.orderStatus)
        writer.endObject()
    }
}
