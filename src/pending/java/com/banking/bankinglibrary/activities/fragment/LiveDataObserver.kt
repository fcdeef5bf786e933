package com.banking.bankinglibrary.activities.fragment

import androidx.lifecycle.Observer
import com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController

/**
 * Observer of a screen's loading flag; [kind] says which screen (3: the crypto transaction
 * receipt): true shows the loading dialog, false dismisses it.
 */
class LiveDataObserver(val owner: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val loading = value as Boolean? ?: return
        val controller = owner as CryptoTransactionDetailController
        if (loading) controller.showLoadingDialog() else controller.dismissLoadingDialog()
    }
}
