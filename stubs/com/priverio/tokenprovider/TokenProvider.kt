// Stand-in for the receipts SDK token provider (com.priverio.tokenprovider), not available from a
// public repository.
package com.priverio.tokenprovider

interface TokenProvider {
    fun provideTokenReplacement(oldAccessToken: String?, userIdentifier: String, listener: OnTokenProviderListener)

    interface OnTokenProviderListener {
        fun onTokenProvided(accessToken: String)
        fun onFailed(message: String)
    }
}
