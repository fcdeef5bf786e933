/*
 * Forwards each TradeActions callback to a controller held through a weak reference, so calls do
 * nothing once it is collected. controller must be assigned before any call.
 */
package app.proxy

import com.banking.obsarix.network.models.response.UserTradeConfigsModel
import java.lang.ref.WeakReference

internal class WeakControllerProxy : TradeActions {
    lateinit var controller: WeakReference<TradeActions>

    override fun onRetry() {
        controller.get()?.onRetry()
    }

    override fun onBack() {
        controller.get()?.onBack()
    }

    override fun onContinue() {
        controller.get()?.onContinue()
    }

    override fun onCancel() {
        controller.get()?.onCancel()
    }

    override fun onTradeConfigsLoaded(configs: UserTradeConfigsModel) {
        controller.get()?.onTradeConfigsLoaded(configs)
    }

}
