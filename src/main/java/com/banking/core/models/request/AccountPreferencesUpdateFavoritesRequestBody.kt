/*
 * Holds a list of favorite flags, each pairing an id string with a boolean.
 */
package com.banking.core.models.request

data class AccountPreferencesUpdateFavoritesRequestBody(
    val accountPreferences: List<FavoritesUpdate>
){
    data class FavoritesUpdate(
        val id: String,
        val isFavorite: Boolean
    )
}
