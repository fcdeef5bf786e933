/*
 * Wraps a list of nickname changes, each pairing an account preference id with its new nickname.
 */
package com.banking.core.models.request.settings.accountpreferences

data class AccountPreferenceUpdateNicknameRequestBody(
    val accountPreferences : List<NicknameUpdate>
){
    data class NicknameUpdate(
        val id : String,
        val nickname: String)
}
