package interaction

import obsarix.callbacks.CryptoTradeCallbackHandler
import tradepresenter.TradeCallbackHolder

/**
 * Buy screen interactor: the presenter that reports to the buy state manager, and the trade
 * callback handler its requests answer through. Kept in the state manager across recreations.
 */
class CryptoBuyInteractor {

    lateinit var presenter: TradeCallbackHolder

    lateinit var callbackHandler: CryptoTradeCallbackHandler
}
