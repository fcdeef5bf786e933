package app.error

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel.AccountPreferenceResponseModel

/**
 * One account row of the account preferences screen: the server's preference (name, nickname,
 * visibility, sort order) plus the flags and texts the row is drawn with.
 */
class AccountItem(model: AccountPreferenceResponseModel) {

    val accountId: String = model.id ?: ""

    /** Account description and number as shown on the row. */
    var name: String = listOfNotNull(model.description, model.accountNumber)
        .filter { it.isNotBlank() }.joinToString(" ")
    var firstPart: String = model.description ?: ""
    var secondPart: String = model.accountNumber ?: ""

    var nickname: String = model.nickname ?: ""
    val defaultNickname: String = model.nickname ?: ""
    val originalString: String = model.description ?: ""

    var isVisible: Boolean = model.isVisible ?: false
    val isShown: Boolean get() = isVisible
    val visibility: Boolean get() = isVisible
    var sortOrder: Int = model.sortOrder ?: 0

    // Set by the presenter from the preferences configuration.
    var hideEnabled: Boolean = false
    var nicknameEnabled: Boolean = false
    var nicknameMaxLength: Int = 0
    var multipleAccounts: Boolean = false
    val showHideVisible: Boolean get() = hideEnabled
    val nicknameEditable: Boolean get() = nicknameEnabled
    val isDraggable: Boolean get() = multipleAccounts
    val maxLength: Int get() = nicknameMaxLength
    val allowedAccountNameLength: Int get() = nicknameMaxLength

    // Texts from the configuration's localization block.
    var nicknameInvalidError: String? = null
    var nicknameWarning: String? = null
    var nicknameLabel: String? = null
    var nicknameSoftLimitWarning: String? = null
    var hideLabel: String? = null
    var showAccountLabel: String? = null
    val nicknameHint: String? get() = nicknameLabel
    val invalidAccountNameText: String? get() = nicknameInvalidError
    val reachedMaximunNameText: String? get() = nicknameWarning
    val lessThanTenText: String? get() = nicknameSoftLimitWarning
    var identifyPasswordHtml: String? = null

    // Texts from resources, filled by the adapter when missing.
    var numberWarning: String? = null
    var truncationWarning: String? = null
    var maxLengthWarning: String? = null
    var invalidWarning: String? = null

    // Nickname editing state of the row.
    var validatedName: String = nickname
    var savingAccountName: String = nickname
    var isValid: Boolean = true
    var helperText: String = ""

    /** Row description for accessibility: the hidden label when hidden, then the drag hint. */
    fun dragDescription(hiddenLabel: String, dragLabel: String): String {
        val title = nickname.takeIf { it.isNotBlank() } ?: name
        return listOf(title, if (isVisible) "" else hiddenLabel, dragLabel)
            .filter { it.isNotBlank() }.joinToString(" ")
    }

    /** Description of the show/hide toggle: what a tap will do. */
    fun toggleDescription(showLabel: String, hideLabel: String): String =
        if (isVisible) hideLabel else showLabel

    /** The account's preference id (as [accountId]). */
    val id: String get() = accountId

    /** The values last confirmed by the server; a failed save rolls the item back to them. */
    var originalNickname: String = nickname
    var savedNickname: String = nickname
    var originalVisibility: Boolean = isVisible
    var originalSortOrder: Int = sortOrder

    /** Takes the current nickname, visibility and sort order as confirmed; true when any changed. */
    fun commit(): Boolean {
        val changed = nickname != originalNickname || isVisible != originalVisibility || sortOrder != originalSortOrder
        originalNickname = nickname
        savedNickname = nickname
        originalVisibility = isVisible
        originalSortOrder = sortOrder
        return changed
    }
}
