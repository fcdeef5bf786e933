package com.banking.obsarix.flow.trade.models

import com.squareup.moshi.JsonClass
import obsarix.callbacks.SupportTextResolver

/**
 * Texts of the trade widget as configured for the institution (headings, tooltips, button labels,
 * error and disclaimer texts) and the sell-all cut-off percentage. Every field is optional.
 * The copy made from a resolver has the placeholders of every text resolved (support text, phone
 * links, institution name).
 */
@JsonClass(generateAdapter = true)
data class TradingWidgetModel(
    val actionRestrictedButtonText: String?,
    val amountExceedsBalanceErrorText: String?,
    val balanceDisclaimer: String?,
    val balanceHeadingText: String?,
    val balanceTooltip: String?,
    val buyBitcoinPanelHeadingText: String?,
    val buyButtonText: String?,
    val buyConfirmationText: String?,
    val fiDisclaimer: String?,
    val genericSupportText: String?,
    val goToAccountsButtonText: String?,
    val insufficientFundsErrorText: String?,
    val invalidAccountText: String?,
    val invalidAddressText: String?,
    val invalidBuySellText: String?,
    val invalidBuyText: String?,
    val invalidSellText: String?,
    val learnMoreText: String?,
    val priceHeadingText: String?,
    val priceRefreshBtnARIALabel: String?,
    val priceTooltip: String?,
    val pricingDataUnavilableText: String?,
    val quoteProgressBarARIALabelText: String?,
    val receiptDisclaimer: String?,
    val sellAllButtonText: String?,
    val sellAllCutOffAlertBodyText: String?,
    val sellAllCutOffAlertHeadingText: String?,
    val sellAllCutOffPercentage: String?,
    val sellBitcoinPanelHeadingText: String?,
    val sellButtonText: String?,
    val sellConfirmationText: String?,
    val tradeMoreBitcoinButtonText: String?,
    val transactionReceiptsTitle: String?,
    val transactionsHeadingText: String?
) {
    constructor(resolver: SupportTextResolver, model: TradingWidgetModel) : this(
        actionRestrictedButtonText = model.actionRestrictedButtonText?.let { resolver.resolveSupportText(it) },
        amountExceedsBalanceErrorText = model.amountExceedsBalanceErrorText?.let { resolver.resolveSupportText(it) },
        balanceDisclaimer = model.balanceDisclaimer?.let { resolver.resolveSupportText(it) },
        balanceHeadingText = model.balanceHeadingText?.let { resolver.resolveSupportText(it) },
        balanceTooltip = model.balanceTooltip?.let { resolver.resolveSupportText(it) },
        buyBitcoinPanelHeadingText = model.buyBitcoinPanelHeadingText?.let { resolver.resolveSupportText(it) },
        buyButtonText = model.buyButtonText?.let { resolver.resolveSupportText(it) },
        buyConfirmationText = model.buyConfirmationText?.let { resolver.resolveSupportText(it) },
        fiDisclaimer = model.fiDisclaimer?.let { resolver.resolveSupportText(it) },
        genericSupportText = model.genericSupportText?.let { resolver.resolveSupportText(it) },
        goToAccountsButtonText = model.goToAccountsButtonText?.let { resolver.resolveSupportText(it) },
        insufficientFundsErrorText = model.insufficientFundsErrorText?.let { resolver.resolveSupportText(it) },
        invalidAccountText = model.invalidAccountText?.let { resolver.resolveSupportText(it) },
        invalidAddressText = model.invalidAddressText?.let { resolver.resolveSupportText(it) },
        invalidBuySellText = model.invalidBuySellText?.let { resolver.resolveSupportText(it) },
        invalidBuyText = model.invalidBuyText?.let { resolver.resolveSupportText(it) },
        invalidSellText = model.invalidSellText?.let { resolver.resolveSupportText(it) },
        learnMoreText = model.learnMoreText?.let { resolver.resolveSupportText(it) },
        priceHeadingText = model.priceHeadingText?.let { resolver.resolveSupportText(it) },
        priceRefreshBtnARIALabel = model.priceRefreshBtnARIALabel?.let { resolver.resolveSupportText(it) },
        priceTooltip = model.priceTooltip?.let { resolver.resolveSupportText(it) },
        pricingDataUnavilableText = model.pricingDataUnavilableText?.let { resolver.resolveSupportText(it) },
        quoteProgressBarARIALabelText = model.quoteProgressBarARIALabelText?.let { resolver.resolveSupportText(it) },
        receiptDisclaimer = model.receiptDisclaimer?.let { resolver.resolveSupportText(it) },
        sellAllButtonText = model.sellAllButtonText?.let { resolver.resolveSupportText(it) },
        sellAllCutOffAlertBodyText = model.sellAllCutOffAlertBodyText?.let { resolver.resolveSupportText(it) },
        sellAllCutOffAlertHeadingText = model.sellAllCutOffAlertHeadingText?.let { resolver.resolveSupportText(it) },
        sellAllCutOffPercentage = model.sellAllCutOffPercentage,
        sellBitcoinPanelHeadingText = model.sellBitcoinPanelHeadingText?.let { resolver.resolveSupportText(it) },
        sellButtonText = model.sellButtonText?.let { resolver.resolveSupportText(it) },
        sellConfirmationText = model.sellConfirmationText?.let { resolver.resolveSupportText(it) },
        tradeMoreBitcoinButtonText = model.tradeMoreBitcoinButtonText?.let { resolver.resolveSupportText(it) },
        transactionReceiptsTitle = model.transactionReceiptsTitle?.let { resolver.resolveSupportText(it) },
        transactionsHeadingText = model.transactionsHeadingText?.let { resolver.resolveSupportText(it) }
    )
}
