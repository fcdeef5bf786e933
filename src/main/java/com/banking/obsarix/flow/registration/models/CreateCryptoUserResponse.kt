/*
 * Lists the outcomes of creating a crypto user as a closed set: not started yet, a server error,
 * or failure or success, each of the last two carrying dialog texts.
 */
package com.banking.obsarix.flow.registration.models

/**
 * Result states of creating a crypto user.
 */
internal sealed class CreateCryptoUserResponse {


    object NotInitialized : CreateCryptoUserResponse()
    object ServerError : CreateCryptoUserResponse()
    data class CryptoUserNotCreated(
        val title: String,
        val subtext: String,
        val buttonText: String
    ) : CreateCryptoUserResponse()

    data class CryptoUserCreated(
        val title: String,
        val subtext: String,
        val buttonText: String
    ) : CreateCryptoUserResponse()
}
