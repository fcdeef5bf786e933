package com.banking.bankinglibrary.activities.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure
import app.accountpreferences.ProgressBottomSheetFragment
import com.banking.R
import com.banking.obsarix.flow.transactiondetail.controller.CryptoTransactionDetailController
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController

/**
 * Observer of a screen's progress state; [kind] says which screen: 0 the bill pay disclosures (the
 * disclosure to agree to next: its document is shown), 3 the crypto transaction
 * receipt (a loading flag: true shows the loading dialog, false dismisses it), 5 account
 * preferences (the saving progress: 1 running shows the saving sheet, 2 done and 3 failed show
 * the result in it, 0 nothing).
 */
class LiveDataObserver(val owner: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val disclosure = value as Disclosure? ?: return
                val fragment = owner as BillPayDisclosuresFragment
                fragment.removeDialogSafe(102)
                fragment.noDisclosuresLayout.visibility = View.GONE
                fragment.disclosureLayout.visibility = View.VISIBLE
                fragment.webView.loadUrl(disclosure.url ?: "")
            }
            5 -> {
                val controller = owner as AccountPreferencesController
                when (value as Int? ?: return) {
                    SAVE_RUNNING -> {
                        val fragmentManager = controller.supportFragmentManager
                        if (fragmentManager.findFragmentByTag(SAVING_DIALOG) == null) {
                            ProgressBottomSheetFragment(R.layout.saving_progress_sheet).show(fragmentManager, SAVING_DIALOG)
                        }
                    }
                    SAVE_DONE -> controller.showSaveResult(true)
                    SAVE_FAILED -> controller.showSaveResult(false)
                }
            }
            else -> {
                val loading = value as Boolean? ?: return
                val controller = owner as CryptoTransactionDetailController
                if (loading) controller.showLoadingDialog() else controller.dismissLoadingDialog()
            }
        }
    }

    private companion object {
        const val SAVING_DIALOG = "Saving_Dialog"
        const val SAVE_RUNNING = 1
        const val SAVE_DONE = 2
        const val SAVE_FAILED = 3
    }
}
