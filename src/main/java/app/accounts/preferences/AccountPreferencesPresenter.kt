package app.accounts.preferences

import app.error.AccountItem
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel

/**
 * Turns the account preferences service's results into screen state (list, errors, edit mode,
 * saving progress) for the screen's state manager.
 */
interface AccountPreferencesPresenter {
    fun showLoading()
    fun hideLoading()
    fun reset()
    fun loadAccounts(accounts: List<AccountItem?>)
    fun showError(code: Int)
    fun onModelSelected(modelId: String)
    fun applyConfig(config: AccountPreferencesConfigurationResponseModel)
    fun setEditMode(editMode: Boolean)
    fun refresh()
    fun hasConfig(): Boolean
    fun onFilterChanged(value: Int)
    fun onSaveComplete()
    fun setReadMode()
    fun showSaving()
    fun showUpdateResult(success: Boolean)
}
