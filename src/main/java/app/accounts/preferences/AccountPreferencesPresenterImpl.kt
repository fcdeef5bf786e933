/*
 * Turns account-preference events into calls on a weakly held controller, and shapes the account
 * list and error states with strings from a stored configuration. applyConfig stores that
 * configuration and pushes the accessibility labels. loadAccounts and showError read the stored
 * configuration, so calling them first yields features switched off and null texts. Every screen
 * call goes through controller.get(), which does nothing once the controller has been collected or
 * reset has cleared the reference.
 */
package app.accounts.preferences

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.settings.accountpreferences.controllers.AccountPreferencesActions
import app.error.AccessibilityLabels
import app.error.AccountItem
import app.error.AccountList
import app.error.ErrorDetails
import java.lang.ref.WeakReference

/**
 * Bereitet Konfiguration und Kontoliste für die Preferences-Anzeige auf und reicht Fehlerzustände an den Controller weiter.
 */
internal class AccountPreferencesPresenterImpl : AccountPreferencesPresenter {

    /**
     * Must be assigned before any method runs, because reading an unset lateinit property throws;
     * the weak reference does not keep the controller reachable.
     */
    lateinit var controller: WeakReference<AccountPreferencesActions>

    /**
     * Null until applyConfig runs and again after reset; hasConfig reports this state.
     */
    private var config: AccountPreferencesConfigurationResponseModel? = null

    override fun showLoading() {
        controller.get()?.showLoading()
    }

    override fun hideLoading() {
        controller.get()?.hideLoading()
    }

    override fun reset() {
        config = null
        // The empty list is pushed before clear, because after clear get() returns null and the
        // call would be dropped.
        controller.get()?.showAccounts(null)
        controller.clear()
    }

    override fun loadAccounts(accounts: List<AccountItem?>) {
        // Only a truly empty list takes this path; a list holding only null entries is not empty
        // and is shown as an ordinary list.
        if (accounts.isEmpty()) {
            controller.get()?.showAccounts(null)
            controller.get()?.showError(
                ErrorDetails(
                    1002,
                    getErrorSubtitle(1002),
                    getErrorTitle(1002),
                    getNoAccessSupportCode(1002)
                )
            )
            return
        }

        val model = AccountList(accounts)

        // A missing configuration or a missing flag counts as switched off.
        val available = config?.configs?.hideAccountsEnabled ?: false
        val nicknamesEnabled = config?.configs?.nicknamesEnabled ?: false
        // A missing or non-numeric length becomes 0, which also switches nicknames off below; for
        // example "20" yields 20 and keeps them on when nicknamesEnabled is true.
        val nicknameMaxLength = config?.configs?.nicknamesMaxLength?.toIntOrNull() ?: 0

        model.accounts.apply {
            // size counts null entries too, so a list of one null and one item is marked as
            // multiple.
            model.multipleAccounts = this.size > 1
            forEach { it?.apply {
                hideEnabled = available
                // this. is needed because the local val has the same name as the property.
                this.nicknameMaxLength = nicknameMaxLength
                nicknameEnabled = nicknamesEnabled && nicknameMaxLength > 0
                multipleAccounts = model.multipleAccounts
                // A blank name falls back to the two parts joined by a space, so firstPart "A" and
                // secondPart "B" give "A B".
                if(name.isBlank()){
                    name = "${firstPart} ${secondPart}"
                }
            } }
        }

        // Each label is null when no configuration or localization is present; the same values are
        // copied onto every item.
        val nicknameInvalid = config?.configs?.localization?.accountPreferencesNicknameInvalidError
        val nicknameWarning = config?.configs?.localization?.warningNicknameInput
        val nicknameLabel = config?.configs?.localization?.accountPreferencesNicknameLabel
        val nicknameSoftWarning = config?.configs?.localization?.accountPreferencesNicknameSoftLimitWarning
        val hideLabel = config?.configs?.localization?.accountPreferencesHideLabel
        val showAccountLabel = config?.configs?.localization?.accountPreferencesShowAccountLabel

        model.accounts.apply {
            forEach { it?.apply {
                nicknameInvalidError = nicknameInvalid
                this.nicknameWarning = nicknameWarning
                this.nicknameLabel = nicknameLabel
                this.nicknameSoftLimitWarning = nicknameSoftWarning
                this.hideLabel = hideLabel
                this.showAccountLabel = showAccountLabel
            } }
        }

        controller.get()?.showAccounts(model)
    }

    override fun showError(code: Int) {
        // The list is cleared before the error is shown, the same order as the empty-list path in
        // loadAccounts.
        controller.get()?.showAccounts(null)
        controller.get()?.showError(
            ErrorDetails(
                code,
                getErrorSubtitle(code),
                getErrorTitle(code),
                getNoAccessSupportCode(code)
            )
        )
    }

    override fun onModelSelected(modelId: String) {
        controller.get()?.setUpdatePreferenceModelId(modelId)
    }

    override fun applyConfig(config: AccountPreferencesConfigurationResponseModel) {
        // Stored first, so later loadAccounts and showError calls read these flags and texts.
        this.config = config
        config.configs?.localization?.accountPreferencesPageTitle
        config.configs?.localization?.accountPreferencesDropped
        config.configs?.localization?.accountPreferencesChecked
        // Only these three texts reach the controller here; the list labels are set on each item
        // in loadAccounts.
        val accessibilityLabels = AccessibilityLabels(
            indexAmount = config.configs?.localization?.accountPreferencesIndex,
            pickUpObject = config.configs?.localization?.accountPreferencesGrabbed,
            droppedAt = config.configs?.localization?.accountPreferencesDroppedat
        )
        controller.get()?.setLocalization(accessibilityLabels)
    }

    override fun setEditMode(editMode: Boolean) {
        // Edit mode on the screen follows the flag; setReadMode also leaves edit mode.
        if (editMode) controller.get()?.enterEditMode() else controller.get()?.exitEditMode()
    }

    override fun refresh() {
        controller.get()?.showAccounts(null)
    }

    override fun hasConfig(): Boolean = config != null

    override fun onFilterChanged(value: Int) {
        controller.get()?.setFilter(value)
    }

    override fun onSaveComplete() {
        // Reports the same SAVE_DONE state as a successful showUpdateResult.
        controller.get()?.setSavingProgress(AccountPreferencesActions.SAVE_DONE)
    }

    override fun setReadMode() {
        controller.get()?.exitEditMode()
    }

    /**
     * Ermittelt Fehlerbeschreibung.
     */
    private fun getErrorSubtitle(code: Int): String? = when (code) {
        1002 -> {
            config?.configs?.localization?.accountsNoAccountsEligibleText
        }

        1000 -> {
            config?.configs?.localization?.accountsErrorDataSafe
        }

        1001 -> {
            config?.configs?.localization?.featureNoAccessSubMsg
        }

        else -> {
            // Unknown codes reuse the subtitle of code 1000.
            config?.configs?.localization?.accountsErrorDataSafe
        }
    }

    /**
     * Ermittelt Fehlertitel.
     */
    private fun getErrorTitle(code: Int): String? = when (code) {
        1002 -> {
            config?.configs?.localization?.accountsNoAccountsLabelText
        }

        1000 -> {
            config?.configs?.localization?.accountsErrorAccountsUnavailable
        }

        1001 -> {
            config?.configs?.localization?.featureNoAccessMsg
        }

        else -> {
            // Unknown codes reuse the title of code 1000.
            config?.configs?.localization?.accountsErrorAccountsUnavailable
        }
    }

    /**
     * Only code 1001 gets a support code; every other code gets an empty string.
     */
    private fun getNoAccessSupportCode(code: Int): String? = when (code) {
        1001 -> {
            config?.configs?.localization?.featureNoAccessSupportCode
        }
        else -> ""
    }

    override fun showSaving() {
        controller.get()?.setSavingProgress(AccountPreferencesActions.SAVE_RUNNING)
    }

    override fun showUpdateResult(success: Boolean) {
        controller.get()?.setSavingProgress(
            if (success) AccountPreferencesActions.SAVE_DONE else AccountPreferencesActions.SAVE_FAILED
        )
    }
}
