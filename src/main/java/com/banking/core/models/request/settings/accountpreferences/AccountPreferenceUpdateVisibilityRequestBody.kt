/*
 * Wraps a list of visibility changes, each pairing an account preference id with a shown or hidden
 * flag.
 */
package com.banking.core.models.request.settings.accountpreferences

data class AccountPreferenceUpdateVisibilityRequestBody(
    val accountPreferences : List<VisibilityUpdate>
){
    data class VisibilityUpdate(
        val id : String,
        val isVisible: Boolean)
}
