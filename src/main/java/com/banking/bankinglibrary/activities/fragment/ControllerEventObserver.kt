package com.banking.bankinglibrary.activities.fragment

import android.view.View
import androidx.lifecycle.Observer
import app.crypto.TradeDashboardFragment
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.flow.sell.controller.CryptoSellController
import com.banking.obsarix.flow.tradedashboard.model.CryptoHistoricalValueResponse
import com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController

/**
 * Observer of a screen's result state; [kind] says which screen: 0 the bill pay disclosures (none
 * could be loaded: the no-disclosures view shows), 2 the crypto sale (whether the amount can be
 * sold: the Sell button is enabled or disabled), 4 the crypto trade review (its
 * content is loaded), 6 the receipt (the transaction could not be found), 7 the trade dashboard
 * (the price history of the chosen period).
 */
class ControllerEventObserver(val owner: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as BillPayDisclosuresFragment
                if (value as Boolean? == true) {
                    fragment.removeDialogSafe(102)
                    fragment.disclosureLayout.visibility = View.GONE
                    fragment.noDisclosuresLayout.visibility = View.VISIBLE
                }
            }
            2 -> {
                val controller = owner as CryptoSellController
                if (value as Boolean? == true) controller.view.binding.submitButton.enable() else controller.view.binding.submitButton.disable()
            }
            4 -> {
                val controller = owner as CryptoTradeConfirmController
                if (value as Boolean? == true) {
                    controller.view.binding.confirmButton.enable()
                }
            }
            6 -> {
                val controller = owner as CryptoTransactionDetailController
                if (value as Boolean? == true) {
                    controller.view.binding.mainContent.visibility = View.GONE
                    controller.view.binding.errorMessageView.visibility = View.VISIBLE
                }
            }
            else -> {
                val fragment = owner as TradeDashboardFragment
                when (val response = value as CryptoHistoricalValueResponse?) {
                    null, is CryptoHistoricalValueResponse.NotInitialized -> Unit
                    is CryptoHistoricalValueResponse.Success -> fragment.showHistoricalValue(response.cryptoHistoricalData)
                    is CryptoHistoricalValueResponse.NoValue -> fragment.showPricingUnavailable()
                    is CryptoHistoricalValueResponse.Error -> fragment.onChartError()
                }
            }
        }
    }
}
