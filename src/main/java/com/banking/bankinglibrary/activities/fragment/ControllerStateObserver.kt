package com.banking.bankinglibrary.activities.fragment

import androidx.lifecycle.Observer
import app.crypto.TradeDashboardFragment
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController

/**
 * Observer of a crypto screen's Boolean state; [kind] says which screen and state: 4 the trade
 * review's loading, 5 the receipt's server error, 7 the trade dashboard's loading.
 */
class ControllerStateObserver(val owner: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val flag = value as Boolean? ?: return
        when (kind) {
            4 -> {
                val controller = owner as CryptoTradeConfirmController
                if (flag) controller.showLoadingDialog() else controller.dismissLoadingDialog()
            }
            5 -> {
                val controller = owner as CryptoTransactionDetailController
                if (flag) controller.showServerError()
            }
            else -> {
                val fragment = owner as TradeDashboardFragment
                fragment.setChartLoading(flag)
            }
        }
    }
}
