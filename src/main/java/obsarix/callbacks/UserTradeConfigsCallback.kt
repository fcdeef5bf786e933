package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.UserTradeConfigsModel

/**
 * Result of loading the user's trade configuration (eligibility to buy and sell, address).
 */
internal interface UserTradeConfigsCallback {
    fun onUserTradeConfigsReceived(response: UserTradeConfigsModel)
    fun onUserTradeConfigsFailure(error: ErrorResponse)
}
