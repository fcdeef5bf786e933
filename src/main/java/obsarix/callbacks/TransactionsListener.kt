package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.SelbeTorResponseModel

/**
 * Result of loading the crypto trade history.
 */
interface TransactionsListener {
    fun onGetSelbeTorSuccess(transactions: SelbeTorResponseModel)
    fun onGetSelbeTorFailure(error: ErrorResponse)
}
