package sellstate

import com.banking.obsarix.network.models.response.UserTradeConfigsModel

/**
 * The sell screen's state as its presenter drives it.
 */
internal interface SellStateCallbacks {
    fun showLoading()
    fun hideLoading()
    fun showServerError()
    fun showDataLoaded()
    fun setUserTradeConfigs(model: UserTradeConfigsModel)
}
