package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse

/**
 * Result of loading the crypto user (GET crypto-currency-users); 10007 on failure means there is none yet.
 */
interface CryptoUserCallback {
    fun notifyCryptoUserLoaded()
    fun onGetCryptoUserFailure(error: ErrorResponse)
}
