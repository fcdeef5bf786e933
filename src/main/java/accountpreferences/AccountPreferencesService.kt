package accountpreferences

import app.error.AccountItem

/** What the account preferences screen asks of its service. */
interface AccountPreferencesService {
    fun toggleEditMode()
    fun onNicknameChanged(item: AccountItem)
    fun onVisibilityChanged(item: AccountItem)
    fun saveSortOrder(items: ArrayList<AccountItem?>)
    fun reset()

    /** An account was added to the user's accounts. */
    fun onAccountAdded(account: AccountItem)

    /** An account was removed from the user's accounts. */
    fun onAccountRemoved(account: AccountItem)

    /** The user's accounts were loaded again. */
    fun onAccountsLoaded(accounts: ArrayList<*>)
}
