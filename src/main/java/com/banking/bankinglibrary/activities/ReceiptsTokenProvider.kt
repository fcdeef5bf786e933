/*
 * Answers the SDK's token-replacement requests by installing a result callback on the activity,
 * then asking the handler fragment for a new integration token based on the old one.
 */
package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.priverio.tokenprovider.TokenProvider
import logging.AppLogger
import app.banking.PrefsStore

class ReceiptsTokenProvider(val activity: ReceiptsActivity) : TokenProvider {

    override fun provideTokenReplacement(oldAccessToken: String, userIdentifier: String, listener: TokenProvider.OnTokenProviderListener) {
        // The callback is stored on the activity first, so it is set before the request below
        // starts.
        activity.tokenCallback = object : ResultCallback2 {
            override fun onResult(accessToken: String?) {
                // A returned token equal to the old one counts as a failure: it is reported to the
                // listener and shown as an error state. Only a different non-null token is passed
                // on.
                if (oldAccessToken != null && oldAccessToken == accessToken) {
                    listener.onFailed("Failed to receive token.")
                    activity.receiptsHandlerFragment.showErrorState()
                } else if (accessToken != null) {
                    listener.onTokenProvided(accessToken)
                }
            }

            override fun onCancel() {
                listener.onFailed("Failed to receive token.")
                AppLogger.shared.log("Token failure")
                activity.receiptsHandlerFragment.showErrorState()
            }
        }
        val accessToken = oldAccessToken ?: PrefsStore.getStringOrDefault("RECEIPT_ACCESS_TOKEN", null)
        // The token is wrapped in an IntegrationUserTokenInfoObj and sent with false as the second
        // argument.
        activity.receiptsHandlerFragment.sendRequestOptional(IntegrationUserTokenInfoObj(accessToken), false)
    }
}
