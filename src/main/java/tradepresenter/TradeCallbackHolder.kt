package tradepresenter

import app.trade.UserTradeConfigsCallback
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import com.banking.obsarix.flow.trade.models.CryptoCurrencyUserResponse
import java.lang.ref.WeakReference
import tradestate.TradeStateManager

/**
 * Presenter of the crypto trade flows: passes an interactor's results on to the screen's state
 * manager, which it holds weakly (a cleared state manager drops the results). [flow] says which
 * screen it serves: 0 buy, 1 the trade hub, any other value the trade confirmation.
 */
class TradeCallbackHolder(val flow: Int) {

    /** Buy screen state (flow 0). */
    var controller: WeakReference<UserTradeConfigsCallback> = WeakReference(null)

    /** Trade confirmation state (flow 2). */
    var confirmController: WeakReference<CryptoTradeConfirmStateManager> = WeakReference(null)

    /** Trade hub state (flow 1). */
    private var tradeStateManager: WeakReference<TradeStateManager> = WeakReference(null)

    fun setStateManager(stateManager: WeakReference<TradeStateManager>) {
        tradeStateManager = stateManager
    }

    fun viewReference(): WeakReference<TradeStateManager> = tradeStateManager

    fun attach(stateManager: WeakReference<CryptoTradeConfirmStateManager>) {
        confirmController = stateManager
    }

    fun showLoading() {
        when (flow) {
            0 -> controller.get()?.onRequestStarted()
            1 -> tradeStateManager.get()?.showLoading()
            else -> confirmController.get()?.showLoading()
        }
    }

    fun hideLoading() {
        when (flow) {
            0 -> controller.get()?.onRequestFailed()
            1 -> tradeStateManager.get()?.hideLoading()
            else -> confirmController.get()?.hideLoading()
        }
    }

    /** Trade confirmation: a quote or confirmation request started. */
    fun startLoading() {
        showLoading()
    }

    // -- buy screen --

    fun presentLoading() {
        controller.get()?.onRequestStarted()
    }

    fun presentLoadingFinished() {
        controller.get()?.onRequestFailed()
    }

    /** No checking account to trade from: the screen offers a retry. */
    fun presentMissingAccounts() {
        controller.get()?.onRetry()
    }

    // -- trade hub --

    fun handleUserTradeConfigs(response: UserTradeConfigsResponse) {
        tradeStateManager.get()?.showUserTradeConfigs(response)
    }

    fun handleCryptoCurrencyUser(response: CryptoCurrencyUserResponse) {
        tradeStateManager.get()?.showCryptoCurrencyUser(response)
    }
}
