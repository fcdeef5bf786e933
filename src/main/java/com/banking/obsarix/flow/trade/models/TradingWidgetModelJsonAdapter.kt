/*
 * Converts between JSON and TradingWidgetModel, whose 41 fields are all nullable strings. fromJson
 * matches each member name against the options table, where a name's position is its branch number
 * in the when. It reads the value with one shared nullable String adapter, skips unknown members,
 * and builds the model, leaving null every field it did not see. toJson writes all 41 names in the
 * table's order. Adding a field therefore means adding it to the table, the locals, the when with
 * the next index, the constructor call and toJson.
 */
package com.banking.obsarix.flow.trade.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for TradingWidgetModel: every field is a nullable String, unknown names are skipped.
 */
class TradingWidgetModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TradingWidgetModel>() {
    /**
     * selectName returns a name's position in this list, so the order here fixes the numbers 0 to
     * 40 in fromJson; inserting a name in the middle shifts every later branch. Names are matched
     * exactly against the JSON keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionRestrictedButtonText",
        "amountExceedsBalanceErrorText",
        "balanceDisclaimer",
        "balanceHeadingText",
        "balanceTooltip",
        "buyBitcoinPanelHeadingText",
        "buyButtonText",
        "buyConfirmationText",
        "fiDisclaimer",
        "genericSupportText",
        "goToAccountsButtonText",
        "insufficientFundsErrorText",
        "invalidAccountText",
        "invalidAddressText",
        "invalidBuySellText",
        "invalidBuyText",
        "invalidSellText",
        "learnMoreText",
        "priceHeadingText",
        "priceRefreshBtnARIALabel",
        "priceTooltip",
        "pricingDataUnavilableText",
        "quoteProgressBarARIALabelText",
        "receiptDisclaimer",
        "sellAllButtonText",
        "sellAllCutOffAlertBodyText",
        "sellAllCutOffAlertHeadingText",
        "sellAllCutOffPercentage",
        "sellBitcoinPanelHeadingText",
        "sellButtonText",
        "sellConfirmationText",
        "tradeMoreBitcoinButtonText",
        "transactionReceiptsTitle",
        "transactionsHeadingText",
        "obsarixModalTitle",
        "obsarixModalText",
        "continueButtonText",
        "cancelButtonText",
        "nextButtonText",
        "toLabelText",
        "amountLabelText"
    )

    /**
     * One adapter serves every field because all are String?; it returns JSON null as null, and
     * for a number it returns the number's text, as JsonReader.nextString does, while a boolean,
     * array or object makes it throw.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "actionRestrictedButtonText")

    /**
     * Every local starts as null, so a member absent from the JSON leaves that field null; an
     * empty object yields a model with all 41 fields null.
     */
    override fun fromJson(reader: JsonReader): TradingWidgetModel {
        var actionRestrictedButtonText: String? = null
        var amountExceedsBalanceErrorText: String? = null
        var balanceDisclaimer: String? = null
        var balanceHeadingText: String? = null
        var balanceTooltip: String? = null
        var buyBitcoinPanelHeadingText: String? = null
        var buyButtonText: String? = null
        var buyConfirmationText: String? = null
        var fiDisclaimer: String? = null
        var genericSupportText: String? = null
        var goToAccountsButtonText: String? = null
        var insufficientFundsErrorText: String? = null
        var invalidAccountText: String? = null
        var invalidAddressText: String? = null
        var invalidBuySellText: String? = null
        var invalidBuyText: String? = null
        var invalidSellText: String? = null
        var learnMoreText: String? = null
        var priceHeadingText: String? = null
        var priceRefreshBtnARIALabel: String? = null
        var priceTooltip: String? = null
        var pricingDataUnavilableText: String? = null
        var quoteProgressBarARIALabelText: String? = null
        var receiptDisclaimer: String? = null
        var sellAllButtonText: String? = null
        var sellAllCutOffAlertBodyText: String? = null
        var sellAllCutOffAlertHeadingText: String? = null
        var sellAllCutOffPercentage: String? = null
        var sellBitcoinPanelHeadingText: String? = null
        var sellButtonText: String? = null
        var sellConfirmationText: String? = null
        var tradeMoreBitcoinButtonText: String? = null
        var transactionReceiptsTitle: String? = null
        var transactionsHeadingText: String? = null
        var obsarixModalTitle: String? = null
        var obsarixModalText: String? = null
        var continueButtonText: String? = null
        var cancelButtonText: String? = null
        var nextButtonText: String? = null
        var toLabelText: String? = null
        // These 41 locals follow the order of options, one per field.
        var amountLabelText: String? = null
        // beginObject throws JsonDataException when the body is not an object, for example a
        // top-level null or array.
        reader.beginObject()
        // The loop runs until the object's closing brace, so members may come in any order.
        while (reader.hasNext()) {
            // selectName consumes a known name and returns its index; if the same key appears
            // twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // Index 0 is the first entry of options; each branch below must keep the index of
                // its name there.
                0 -> actionRestrictedButtonText = nullableStringAdapter.fromJson(reader)
                1 -> amountExceedsBalanceErrorText = nullableStringAdapter.fromJson(reader)
                2 -> balanceDisclaimer = nullableStringAdapter.fromJson(reader)
                3 -> balanceHeadingText = nullableStringAdapter.fromJson(reader)
                4 -> balanceTooltip = nullableStringAdapter.fromJson(reader)
                5 -> buyBitcoinPanelHeadingText = nullableStringAdapter.fromJson(reader)
                6 -> buyButtonText = nullableStringAdapter.fromJson(reader)
                7 -> buyConfirmationText = nullableStringAdapter.fromJson(reader)
                8 -> fiDisclaimer = nullableStringAdapter.fromJson(reader)
                9 -> genericSupportText = nullableStringAdapter.fromJson(reader)
                10 -> goToAccountsButtonText = nullableStringAdapter.fromJson(reader)
                11 -> insufficientFundsErrorText = nullableStringAdapter.fromJson(reader)
                12 -> invalidAccountText = nullableStringAdapter.fromJson(reader)
                13 -> invalidAddressText = nullableStringAdapter.fromJson(reader)
                14 -> invalidBuySellText = nullableStringAdapter.fromJson(reader)
                15 -> invalidBuyText = nullableStringAdapter.fromJson(reader)
                16 -> invalidSellText = nullableStringAdapter.fromJson(reader)
                17 -> learnMoreText = nullableStringAdapter.fromJson(reader)
                18 -> priceHeadingText = nullableStringAdapter.fromJson(reader)
                19 -> priceRefreshBtnARIALabel = nullableStringAdapter.fromJson(reader)
                20 -> priceTooltip = nullableStringAdapter.fromJson(reader)
                21 -> pricingDataUnavilableText = nullableStringAdapter.fromJson(reader)
                22 -> quoteProgressBarARIALabelText = nullableStringAdapter.fromJson(reader)
                23 -> receiptDisclaimer = nullableStringAdapter.fromJson(reader)
                24 -> sellAllButtonText = nullableStringAdapter.fromJson(reader)
                25 -> sellAllCutOffAlertBodyText = nullableStringAdapter.fromJson(reader)
                26 -> sellAllCutOffAlertHeadingText = nullableStringAdapter.fromJson(reader)
                // The percentage is kept as text: with {"sellAllCutOffPercentage": 95} the shared
                // adapter stores "95", and a JSON true would throw instead.
                27 -> sellAllCutOffPercentage = nullableStringAdapter.fromJson(reader)
                28 -> sellBitcoinPanelHeadingText = nullableStringAdapter.fromJson(reader)
                29 -> sellButtonText = nullableStringAdapter.fromJson(reader)
                30 -> sellConfirmationText = nullableStringAdapter.fromJson(reader)
                31 -> tradeMoreBitcoinButtonText = nullableStringAdapter.fromJson(reader)
                32 -> transactionReceiptsTitle = nullableStringAdapter.fromJson(reader)
                33 -> transactionsHeadingText = nullableStringAdapter.fromJson(reader)
                // obsarixModalTitle and the names after it take 34 to 40, matching their order at
                // the end of options.
                34 -> obsarixModalTitle = nullableStringAdapter.fromJson(reader)
                35 -> obsarixModalText = nullableStringAdapter.fromJson(reader)
                36 -> continueButtonText = nullableStringAdapter.fromJson(reader)
                37 -> cancelButtonText = nullableStringAdapter.fromJson(reader)
                38 -> nextButtonText = nullableStringAdapter.fromJson(reader)
                39 -> toLabelText = nullableStringAdapter.fromJson(reader)
                // amountLabelText is the last name in options, so 40 is the highest index; a 42nd
                // field would take 41.
                40 -> amountLabelText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // On -1, selectName has not consumed the unknown name, so both the name and
                    // its value, however deeply nested, are skipped here to keep the reader in
                    // step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace after the last member.
        reader.endObject()
        // Named arguments make the call independent of the constructor's parameter order; each
        // field gets the last value read for it, or null.
        return TradingWidgetModel(
            actionRestrictedButtonText = actionRestrictedButtonText,
            amountExceedsBalanceErrorText = amountExceedsBalanceErrorText,
            balanceDisclaimer = balanceDisclaimer,
            balanceHeadingText = balanceHeadingText,
            balanceTooltip = balanceTooltip,
            buyBitcoinPanelHeadingText = buyBitcoinPanelHeadingText,
            buyButtonText = buyButtonText,
            buyConfirmationText = buyConfirmationText,
            fiDisclaimer = fiDisclaimer,
            genericSupportText = genericSupportText,
            goToAccountsButtonText = goToAccountsButtonText,
            insufficientFundsErrorText = insufficientFundsErrorText,
            invalidAccountText = invalidAccountText,
            invalidAddressText = invalidAddressText,
            invalidBuySellText = invalidBuySellText,
            invalidBuyText = invalidBuyText,
            invalidSellText = invalidSellText,
            learnMoreText = learnMoreText,
            priceHeadingText = priceHeadingText,
            priceRefreshBtnARIALabel = priceRefreshBtnARIALabel,
            priceTooltip = priceTooltip,
            pricingDataUnavilableText = pricingDataUnavilableText,
            quoteProgressBarARIALabelText = quoteProgressBarARIALabelText,
            receiptDisclaimer = receiptDisclaimer,
            sellAllButtonText = sellAllButtonText,
            sellAllCutOffAlertBodyText = sellAllCutOffAlertBodyText,
            sellAllCutOffAlertHeadingText = sellAllCutOffAlertHeadingText,
            sellAllCutOffPercentage = sellAllCutOffPercentage,
            sellBitcoinPanelHeadingText = sellBitcoinPanelHeadingText,
            sellButtonText = sellButtonText,
            sellConfirmationText = sellConfirmationText,
            tradeMoreBitcoinButtonText = tradeMoreBitcoinButtonText,
            transactionReceiptsTitle = transactionReceiptsTitle,
            transactionsHeadingText = transactionsHeadingText,
            obsarixModalTitle = obsarixModalTitle,
            obsarixModalText = obsarixModalText,
            continueButtonText = continueButtonText,
            cancelButtonText = cancelButtonText,
            nextButtonText = nextButtonText,
            toLabelText = toLabelText,
            amountLabelText = amountLabelText
        )
    }

    /**
     * A null model is rejected with NullPointerException; callers writing nullable values wrap the
     * adapter with nullSafe, which writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: TradingWidgetModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names go out in the same order as options, one per field, each followed by its value.
        writer.beginObject()
        writer.name("actionRestrictedButtonText")
        // A null field reaches the writer as nullValue; unless the writer has serializeNulls set,
        // Moshi drops the pending name with it, so the output holds only non-null fields.
        nullableStringAdapter.toJson(writer, value.actionRestrictedButtonText)
        writer.name("amountExceedsBalanceErrorText")
        nullableStringAdapter.toJson(writer, value.amountExceedsBalanceErrorText)
        writer.name("balanceDisclaimer")
        nullableStringAdapter.toJson(writer, value.balanceDisclaimer)
        writer.name("balanceHeadingText")
        nullableStringAdapter.toJson(writer, value.balanceHeadingText)
        writer.name("balanceTooltip")
        nullableStringAdapter.toJson(writer, value.balanceTooltip)
        writer.name("buyBitcoinPanelHeadingText")
        nullableStringAdapter.toJson(writer, value.buyBitcoinPanelHeadingText)
        writer.name("buyButtonText")
        nullableStringAdapter.toJson(writer, value.buyButtonText)
        writer.name("buyConfirmationText")
        nullableStringAdapter.toJson(writer, value.buyConfirmationText)
        writer.name("fiDisclaimer")
        nullableStringAdapter.toJson(writer, value.fiDisclaimer)
        writer.name("genericSupportText")
        nullableStringAdapter.toJson(writer, value.genericSupportText)
        writer.name("goToAccountsButtonText")
        nullableStringAdapter.toJson(writer, value.goToAccountsButtonText)
        writer.name("insufficientFundsErrorText")
        nullableStringAdapter.toJson(writer, value.insufficientFundsErrorText)
        writer.name("invalidAccountText")
        nullableStringAdapter.toJson(writer, value.invalidAccountText)
        writer.name("invalidAddressText")
        nullableStringAdapter.toJson(writer, value.invalidAddressText)
        writer.name("invalidBuySellText")
        nullableStringAdapter.toJson(writer, value.invalidBuySellText)
        writer.name("invalidBuyText")
        nullableStringAdapter.toJson(writer, value.invalidBuyText)
        writer.name("invalidSellText")
        nullableStringAdapter.toJson(writer, value.invalidSellText)
        writer.name("learnMoreText")
        nullableStringAdapter.toJson(writer, value.learnMoreText)
        writer.name("priceHeadingText")
        nullableStringAdapter.toJson(writer, value.priceHeadingText)
        writer.name("priceRefreshBtnARIALabel")
        nullableStringAdapter.toJson(writer, value.priceRefreshBtnARIALabel)
        writer.name("priceTooltip")
        nullableStringAdapter.toJson(writer, value.priceTooltip)
        writer.name("pricingDataUnavilableText")
        nullableStringAdapter.toJson(writer, value.pricingDataUnavilableText)
        writer.name("quoteProgressBarARIALabelText")
        nullableStringAdapter.toJson(writer, value.quoteProgressBarARIALabelText)
        writer.name("receiptDisclaimer")
        nullableStringAdapter.toJson(writer, value.receiptDisclaimer)
        writer.name("sellAllButtonText")
        nullableStringAdapter.toJson(writer, value.sellAllButtonText)
        writer.name("sellAllCutOffAlertBodyText")
        nullableStringAdapter.toJson(writer, value.sellAllCutOffAlertBodyText)
        writer.name("sellAllCutOffAlertHeadingText")
        nullableStringAdapter.toJson(writer, value.sellAllCutOffAlertHeadingText)
        writer.name("sellAllCutOffPercentage")
        // The percentage is written back as a JSON string, so a 95 that was read from a number
        // comes out as "95".
        nullableStringAdapter.toJson(writer, value.sellAllCutOffPercentage)
        writer.name("sellBitcoinPanelHeadingText")
        nullableStringAdapter.toJson(writer, value.sellBitcoinPanelHeadingText)
        writer.name("sellButtonText")
        nullableStringAdapter.toJson(writer, value.sellButtonText)
        writer.name("sellConfirmationText")
        nullableStringAdapter.toJson(writer, value.sellConfirmationText)
        writer.name("tradeMoreBitcoinButtonText")
        nullableStringAdapter.toJson(writer, value.tradeMoreBitcoinButtonText)
        writer.name("transactionReceiptsTitle")
        nullableStringAdapter.toJson(writer, value.transactionReceiptsTitle)
        writer.name("transactionsHeadingText")
        nullableStringAdapter.toJson(writer, value.transactionsHeadingText)
        writer.name("obsarixModalTitle")
        // Each name and value pair mirrors one branch of fromJson, so a model written here and
        // read back has the same field values, omitted nulls included.
        nullableStringAdapter.toJson(writer, value.obsarixModalTitle)
        writer.name("obsarixModalText")
        nullableStringAdapter.toJson(writer, value.obsarixModalText)
        writer.name("continueButtonText")
        nullableStringAdapter.toJson(writer, value.continueButtonText)
        writer.name("cancelButtonText")
        nullableStringAdapter.toJson(writer, value.cancelButtonText)
        writer.name("nextButtonText")
        nullableStringAdapter.toJson(writer, value.nextButtonText)
        writer.name("toLabelText")
        nullableStringAdapter.toJson(writer, value.toLabelText)
        writer.name("amountLabelText")
        // amountLabelText is written last, like its place at the end of options.
        nullableStringAdapter.toJson(writer, value.amountLabelText)
        // Closes the object; with every field null and serializeNulls off, the result is an empty
        // object.
        writer.endObject()
    }

    /**
     * Names the model type in logs and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(TradingWidgetModel)"
}
