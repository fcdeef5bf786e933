package com.banking.obsarix.flow.trade.models

import com.banking.obsarix.network.models.response.CryptoUserResponseModel

/**
 * Outcome of loading the crypto user (GET crypto-currency-users): the user, none yet (code 10007,
 * which leads to registration), or a server error.
 */
sealed class CryptoCurrencyUserResponse {
    object NotInitialized : CryptoCurrencyUserResponse()
    object ServerError : CryptoCurrencyUserResponse()
    object UserDoesNotExist : CryptoCurrencyUserResponse()
    data class Success(val cryptoUser: CryptoUserResponseModel) : CryptoCurrencyUserResponse()
}
