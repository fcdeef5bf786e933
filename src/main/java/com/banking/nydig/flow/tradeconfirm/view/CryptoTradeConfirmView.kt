/*
 * Inflates the trade-confirmation layout when the view is constructed. bindContent must then be
 * called to apply button styles, labels, disclosure text with links, and click handlers. Labels
 * come from one string resource and from the trade widget configuration.
 */
package com.banking.nydig.flow.tradeconfirm.view

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.s_2
import app.ui.bindings.CryptoTradeConfirmBinding
import com.banking.bankinglibrary.activities.fragment.DialogActionClickListener2
import com.banking.bankinglibrary.activities.fragment.SearchActionClickListener
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.R
import com.banking.obsarix.network.models.response.CryptoTransactionSide
import contract.ControllerViewObserver
import app.links.ConfirmListener
import app.links.bindLinksWithOptions
import theme.DefaultDialogStyle as ApprovalHolder

class CryptoTradeConfirmView(
    val context: Context,
    private val listener: ConfirmListener,
    val controllerViewObserver: ControllerViewObserver,
    inflater: LayoutInflater
) {

    /**
     * Inflated during construction, so the binding is usable as soon as the view exists.
     */
    val binding = CryptoTradeConfirmBinding.inflate(inflater)
    var side: CryptoTransactionSide? = null

    /** The side of the trade under review (same as [side]). */
    val cryptoTransactionSide: CryptoTransactionSide?
        get() = side
    /**
     * Lazy, so the configuration is first read inside bindContent rather than at construction.
     */
    val tradeWidgetConfigsModel by lazy { s_2.tradeWidgetConfigsModel }

    fun bindContent() {
        binding.confirmButton.setStyleProvider(ApprovalHolder)
        binding.refreshButton.setStyleProvider(ApprovalHolder)
        binding.confirmButton.text = Utils.getStringResource(R.string.review_confirmation_button_text)
        // Missing configuration text falls back to an empty string, leaving the label blank
        // instead of showing "null".
        binding.refreshButton.text = tradeWidgetConfigsModel.priceRefreshBtnARIALabel ?: ""
        binding.disclosure.text = tradeWidgetConfigsModel.balanceDisclaimer ?: ""
        binding.disclosure.bindLinksWithOptions(listener)

        binding.confirmButton.setOnClickListener(DialogActionClickListener2(this, 9))
        binding.refreshButton.setOnClickListener(SearchActionClickListener(this, 7))
    }
}
