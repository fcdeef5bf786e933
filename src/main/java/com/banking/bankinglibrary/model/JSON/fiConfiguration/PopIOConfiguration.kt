package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.utils.Utils

data class PopIOConfiguration (
    // Contains message about decline of PopIO Terms
    private val termsDeclinedLabel: LocalizationLabel? = null,

    // Contains message for user connection failure to websockets session
    private val webSocketsDisconnectedLabel: LocalizationLabel? = null,

    // Contains message about unsupported device for video
    private val videoNoSupportLabel: LocalizationLabel? = null,

    // Contains message about failure of video connection
    private val videoConnectionFailureLabel: LocalizationLabel? = null
) : FIConfiguration {
    /**
     * Each getter prefers the configured label and falls back to a bundled string resource when
     * the label or its string is null.
     */
    fun getTermsDeclinedMessage(): String {
        return termsDeclinedLabel?.string ?: Utils.getStringForId(R.string.popio_terms_declined_message)
    }

    fun getWebSocketsDisconnectedMessage(): String {
        // Web socket, video connection and unsupported video failures all share the generic
        // popio_error_message fallback; only declined terms has its own.
        return webSocketsDisconnectedLabel?.string ?: Utils.getStringForId(R.string.popio_error_message)
    }

    fun getVideoConnectionFailureMessage(): String {
        return videoConnectionFailureLabel?.string ?: Utils.getStringForId(R.string.popio_error_message)
    }

    fun getVideoNoSupportMessage(): String {
        return videoNoSupportLabel?.string ?: Utils.getStringForId(R.string.popio_error_message)
    }
}
