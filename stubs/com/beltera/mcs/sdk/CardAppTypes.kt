// Stand-in for the card-controls SDK's value types (com.beltera.mcs.sdk), not available from a
// public repository. Plain holders that let the app's code run.
package com.beltera.mcs.sdk

import java.io.Serializable

/** Why the card app failed to launch or initialise. */
data class CardAppError(val code: Int = 0, val message: String? = null)

/** Outcome of an update call. */
data class CardAppResult(val success: Boolean, val error: CardAppError? = null)

/** Payload of a card-app push notification, handed over in an Intent extra. */
data class CardAppNotificationData(
    val type: String? = null,
    val payload: Map<String, String> = emptyMap()
) : Serializable

data class CardAppBrandingConfiguration(val primaryColor: Int = 0, val secondaryColor: Int = 0, val fontResId: Int = 0)

