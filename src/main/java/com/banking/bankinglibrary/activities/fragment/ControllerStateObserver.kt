package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import com.banking.bankinglibrary.activities.BillPayActivity
import app.crypto.TradeDashboardFragment
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController
import com.banking.obsarix.flow.sell.controller.CryptoSellController
import com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController

/**
 * Observer of a screen's state; [kind] says which screen and state: 0 the bill pay
 * disclosures (all agreed to: bill pay opens again), 2 the crypto sale's amount (a Double, which
 * the controller keeps), 4 the crypto trade review's loading, 5 the receipt's server error, 7 the
 * trade dashboard's loading.
 */
class ControllerStateObserver(val owner: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        if (kind == 2) {
            (owner as CryptoSellController).amount = value as Double? ?: return
            return
        }
        val flag = value as Boolean? ?: return
        when (kind) {
            0 -> {
                val fragment = owner as BillPayDisclosuresFragment
                if (flag) {
                    fragment.removeDialogSafe(102)
                    fragment.startActivity(Intent(fragment.activity, BillPayActivity::class.java))
                    fragment.finishActivity()
                }
            }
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
