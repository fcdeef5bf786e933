package trade

/**
 * What the trade hub asks of its interactor: load the trade widget texts, the crypto user (a
 * missing user, code 10007, leads to registration), the feature configuration and the user's
 * trade configuration. Results come back through the callback holder (presenter).
 */
interface TradeInteractor {
    fun fetchTradeWidgetConfiguration()
    fun getCryptoCurrencyUser()
    fun fetchObsarixFeatureConfiguration()
    fun fetchUserTradeConfigs()
}
