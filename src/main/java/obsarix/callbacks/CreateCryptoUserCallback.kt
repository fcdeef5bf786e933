package obsarix.callbacks

import com.banking.core.models.response.ErrorResponse

/**
 * Result of creating the crypto user (POST crypto-currency-users).
 */
interface CreateCryptoUserCallback {
    fun showCryptoUserResult()
    fun onPostCreateCryptoUserFailure(error: ErrorResponse)
}
