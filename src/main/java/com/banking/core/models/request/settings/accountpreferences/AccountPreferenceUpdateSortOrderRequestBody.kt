/*
 * Wraps a list of sort order changes, each pairing an account preference id with an integer
 * position.
 */
package com.banking.core.models.request.settings.accountpreferences

data class AccountPreferenceUpdateSortOrderRequestBody(
    val accountPreferences : List<SortOrderUpdate>
){
    data class SortOrderUpdate(
        val id : String,
        val sortOrder: Int)
}
