package app.crypto.state

import app.crypto.CryptoHistoryCallback
import java.lang.ref.WeakReference

/**
 * Presenter of the trade dashboard: the dashboard's state manager, held weakly (a cleared state
 * manager drops the results).
 */
class StateHolder {
    var managerReference: WeakReference<out CryptoHistoryCallback> = WeakReference<CryptoHistoryCallback>(null)
}
