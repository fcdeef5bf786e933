package presenter

import app.proxy.TradeActions
import app.proxy.WeakControllerProxy
import java.util.HashMap

class SellInteractor(description: Int) {
    @JvmField
    var presenter: Any? = null
    var stateMap: Any? = null

    init {
        // Only a value of 1 creates the state map and the presenter; otherwise both stay null.
        if (description == 0x1) {
            HashMap<Any, Any>().also{ stateMap = it }
             WeakControllerProxy().also { presenter = it }
        }
    }

    internal fun getPresenter(): TradeActions {
        // A null presenter throws here rather than returning null.
        val presenter = presenter as TradeActions? ?: throw UninitializedPropertyAccessException("presenter")
        return presenter
    }
}
