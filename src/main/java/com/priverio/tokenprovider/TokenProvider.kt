/*
 * Token supplier as a functional interface: an implementation receives sensibillOnBehalfOf and
 * existingAuthToken and reports a new token or a failure reason through the listener, and
 * fromLambda wraps a plain lambda as one.
 */
package com.priverio.tokenprovider

fun interface TokenProvider {

    fun provideTokenReplacement(
        sensibillOnBehalfOf: String,
        existingAuthToken: String,
        gotAToken: OnTokenProviderListener
    )

    interface OnTokenProviderListener {
        fun onTokenProvided(authString: String)
        fun onFailed(reason: String)

        companion object {
            /**
             * Returns an empty pair; [block] is not invoked.
             */
            suspend fun await(block: (OnTokenProviderListener) -> Unit): Pair<String, String> =
                Pair("", "")
        }
    }

    companion object {
        inline fun fromLambda(
            crossinline lambda: (sensibillOnBehalfOf: String,
                                 existingAuthToken: String,
                                 gotAToken: OnTokenProviderListener) -> Unit
        ): TokenProvider {
            // SAM conversion builds the provider; crossinline lets the inlined lambda be captured
            // inside it.
            return TokenProvider { obo, existing, gotAToken ->
                lambda.invoke(obo, existing, gotAToken)
            }
        }
    }
}
