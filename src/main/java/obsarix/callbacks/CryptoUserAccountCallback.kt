package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel

/**
 * Result of loading the crypto account (bitcoin balance).
 */
interface CryptoUserAccountCallback {
    fun onSuccess(account: CryptoUserAccountResponseModel)
    fun onFailure(error: ErrorResponse)
}
