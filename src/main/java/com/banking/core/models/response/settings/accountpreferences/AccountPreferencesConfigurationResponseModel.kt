/*
 * Holds the account-preferences settings response: one top-level object nests a Configs block of
 * feature flags and limits, which in turn nests a Localizations block of display strings. All
 * three types extend BaseResponse, and every field is nullable with a default.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.BaseResponse
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter covers only this outer class; the nested classes carry no such
 * annotation. With generated adapters, an absent key takes the default but an explicit JSON null
 * stays null.
 */
@JsonClass(generateAdapter = true)
data class AccountPreferencesConfigurationResponseModel(
    val configs: Configs? = Configs()
) : BaseResponse() {
  /**
   * Flags default to false, so a missing flag reads as disabled.
   */
  data class Configs(
      val nicknamesMaxLength: String? = "",
      val language: String? = "",
      val fiId: String? = "",
      val nicknamesEnabled: Boolean? = false,
      val hideAccountsEnabled: Boolean? = false,
      val jointNicknamesEnabled: Boolean? = false,
      val localization: Localizations? = Localizations()
  ) : BaseResponse()

  /**
   * Every entry is an independent optional string.
   */
  data class Localizations(
      val accountsNoAccountsEligibleText: String? = "",
      val accountPreferencesNicknameSoftLimitWarning: String? = "",
      val accountPreferencesPageTitle: String? = "",
      val accountPreferencesNicknameLabel: String? = "",
      val accountsErrorDataSafe: String? = "",
      val accountPreferencesNicknameInvalidError: String? = "",
      val accountPreferencesHelpText: String? = "",
      val featureNoAccessSupportCode: String? = "",
      val accountPreferencesShowHideError: String? = "",
      val accountPreferencesNicknameError: String? = "",
      val accountPreferencesIndex: String? = "",
      val featureNoAccessMsg: String? = "",
      val accountPreferencesHideLabel: String? = "",
      val dragIconAriaLabel: String? = "",
      val warningNicknameInput: String? = "",
      val accountsErrorAccountsUnavailable: String? = "",
      val accountPreferencesShowAccountLabel: String? = "",
      val accountPreferencesDropped: String? = "",
      val accountPreferencesChecked: String? = "",
      val featureNoAccessSubMsg: String? = "",
      val accountPreferencesSortError: String? = "",
      val accountPreferencesGrabbed: String? = "",
      val accountsNoAccountsLabelText: String? = "",
      val accountPreferencesDroppedat: String? = ""
  ) : BaseResponse()

}
