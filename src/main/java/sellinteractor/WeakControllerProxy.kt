package sellinteractor

import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import java.lang.ref.WeakReference
import sellstate.SellStateCallbacks

/**
 * Presenter of the sell screen: passes results on to the sell state manager, held weakly (a
 * cleared state manager drops them).
 */
internal class WeakControllerProxy {

    var stateManagerReference: WeakReference<out SellStateCallbacks> = WeakReference<SellStateCallbacks>(null)

    fun showLoading() {
        stateManagerReference.get()?.showLoading()
    }

    fun hideLoading() {
        stateManagerReference.get()?.hideLoading()
    }

    /** No checking account to receive the proceeds: the screen shows the error state. */
    fun onNoCheckingAccounts() {
        stateManagerReference.get()?.showServerError()
    }

    fun onUserTradeConfigsLoaded(model: UserTradeConfigsModel) {
        stateManagerReference.get()?.setUserTradeConfigs(model)
    }

    fun onSetupFinished() {
        stateManagerReference.get()?.showDataLoaded()
    }
}
