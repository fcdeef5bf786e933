/*
 * Models the account preferences response for an institution user: identity fields plus
 * per-account entries with a nickname, visibility, a favourite flag and a sort order. Every field
 * is nullable and has a default, so absent values become empty strings, false, 0 or an empty list,
 * while isFavorite defaults to null.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountPreferencesResponseModel(
  val institutionUserId: String? = "",
  val institutionId: String? = "",
  val institutionUserType: String? = "",
  val accountPreferences: List<AccountPreferenceResponseModel>? = ArrayList()
) : BaseResponse() {
  data class AccountPreferenceResponseModel(
    val id: String? = "",
    val hostAccountID: String? = "",
    val description: String? = "",
    val nickname: String? = "",
    val isVisible: Boolean? = false,
    val isFavorite: Boolean? = null,
    val sortOrder: Int? = 0,
    val accountNumber: String? = "",
    val ownerShipType: String? = ""
  ) : BaseResponse()
}
