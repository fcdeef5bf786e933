/*
 * Converts ObsarixResponseModel to and from a JSON object. The constructor resolves one adapter
 * per section from the given Moshi instance. fromJson matches each name in the object against the
 * options table and hands its value to the matching adapter. toJson writes the six names in a
 * fixed order through the same adapters. Apart from those adapters, nothing is kept between calls.
 */
package com.banking.obsarix.network.models.response

import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter that reads and writes ObsarixResponseModel by field name, delegating each section to
 * its own nullable adapter.
 */
internal class ObsarixResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ObsarixResponseModel>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the numbered
     * branches in fromJson. The strings must also equal the names written in toJson for a
     * read-then-write round trip to keep each section.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tradeWidgetConfigs", "featureConfigs",
            "regWidgetConfigs", "userRegConfigs", "userTradeConfigs", "agreements")

    /**
     * Adapters are looked up once at construction and reused on every call, so a section type with
     * no adapter fails here rather than on the first read; the last argument names the field in
     * lookup error messages.
     */
    private val nullableTradingWidgetModelAdapter: JsonAdapter<TradingWidgetModel?> =
            moshi.adapter(TradingWidgetModel::class.java, emptySet(), "tradeWidgetConfigs")

    private val nullableFeatureConfigsModelAdapter: JsonAdapter<FeatureConfigsModel?> =
            moshi.adapter(FeatureConfigsModel::class.java, emptySet(), "featureConfigs")

    private val nullableRegistrationWidgetModelAdapter: JsonAdapter<RegistrationWidgetModel?> =
            moshi.adapter(RegistrationWidgetModel::class.java, emptySet(), "regWidgetConfigs")

    private val nullableUserRegConfigsModelAdapter: JsonAdapter<UserRegConfigsModel?> =
            moshi.adapter(UserRegConfigsModel::class.java, emptySet(), "userRegConfigs")

    private val nullableUserTradeConfigsModelAdapter: JsonAdapter<UserTradeConfigsModel?> =
            moshi.adapter(UserTradeConfigsModel::class.java, emptySet(), "userTradeConfigs")

    private val nullableAgreementsModelAdapter: JsonAdapter<AgreementsModel?> =
            moshi.adapter(AgreementsModel::class.java, emptySet(), "agreements")

    /**
     * Each local starts as null and only a matching key replaces it, so a missing key yields a
     * null section, and a repeated key leaves the later value. Example: {"agreements":{...},"x":1}
     * gives a model with only agreements set and the x pair skipped.
     */
    override fun fromJson(reader: JsonReader): ObsarixResponseModel {
        var tradeWidgetConfigs: TradingWidgetModel? = null
        var featureConfigs: FeatureConfigsModel? = null
        var regWidgetConfigs: RegistrationWidgetModel? = null
        var userRegConfigs: UserRegConfigsModel? = null
        var userTradeConfigs: UserTradeConfigsModel? = null
        var agreements: AgreementsModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // On a match selectName consumes the name and returns 0 to 5; on no match it returns
            // -1 and leaves the name unconsumed.
            when (reader.selectName(options)) {
                0 -> {
                    // tradeWidgetConfigs
                    tradeWidgetConfigs = nullableTradingWidgetModelAdapter.fromJson(reader)
                }
                1 -> {
                    // featureConfigs
                    featureConfigs = nullableFeatureConfigsModelAdapter.fromJson(reader)
                }
                2 -> {
                    // regWidgetConfigs
                    regWidgetConfigs = nullableRegistrationWidgetModelAdapter.fromJson(reader)
                }
                3 -> {
                    // userRegConfigs
                    userRegConfigs = nullableUserRegConfigsModelAdapter.fromJson(reader)
                }
                4 -> {
                    // userTradeConfigs
                    userTradeConfigs = nullableUserTradeConfigsModelAdapter.fromJson(reader)
                }
                5 -> {
                    // agreements
                    agreements = nullableAgreementsModelAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed because the -1 case consumed nothing: without them the
                    // next selectName would see the same name, or a value where a name is
                    // expected. skipValue also consumes a nested object or array whole.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left just past this object for whatever the
        // caller reads next.
        reader.endObject()
        return ObsarixResponseModel(
                tradeWidgetConfigs = tradeWidgetConfigs,
                featureConfigs = featureConfigs,
                regWidgetConfigs = regWidgetConfigs,
                userRegConfigs = userRegConfigs,
                userTradeConfigs = userTradeConfigs,
                agreements = agreements
        )
    }

    /**
     * A null model throws here instead of becoming JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ObsarixResponseModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are emitted in every call; for a null section the adapter writes a null,
        // which the writer keeps or drops along with its name according to its serializeNulls
        // setting.
        writer.beginObject()
        writer.name("tradeWidgetConfigs")
        nullableTradingWidgetModelAdapter.toJson(writer, value.tradeWidgetConfigs)
        writer.name("featureConfigs")
        nullableFeatureConfigsModelAdapter.toJson(writer, value.featureConfigs)
        writer.name("regWidgetConfigs")
        nullableRegistrationWidgetModelAdapter.toJson(writer, value.regWidgetConfigs)
        writer.name("userRegConfigs")
        nullableUserRegConfigsModelAdapter.toJson(writer, value.userRegConfigs)
        writer.name("userTradeConfigs")
        nullableUserTradeConfigsModelAdapter.toJson(writer, value.userTradeConfigs)
        writer.name("agreements")
        nullableAgreementsModelAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }

    /**
     * Yields GeneratedJsonAdapter(ObsarixResponseModel); the buildString argument only sets the
     * builder's starting capacity.
     */
    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("ObsarixResponseModel").append(')')
        }
    }
}
