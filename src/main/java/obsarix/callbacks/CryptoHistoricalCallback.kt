package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.trading.CryptoHistoricalDataResponseModel

/**
 * Result of loading the bitcoin price history for the chart; the model may be null.
 */
interface CryptoHistoricalCallback {
    fun onSuccess(model: CryptoHistoricalDataResponseModel?)
    fun onFailure(error: ErrorResponse)
}
