package sellinteractor

import obsarix.callbacks.CryptoTradeCallbackHandler

/**
 * Sell screen interactor: its presenter and the trade callback handler its requests answer
 * through. Kept in the state manager across recreations.
 */
internal class SellInteractor {

    lateinit var controllerProxy: WeakControllerProxy

    lateinit var callbackHandler: CryptoTradeCallbackHandler

    fun presenter(): WeakControllerProxy = controllerProxy
}
