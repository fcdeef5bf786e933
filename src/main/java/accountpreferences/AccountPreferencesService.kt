package accountpreferences

import app.error.AccountItem

/** What the account preferences screen asks of its service. */
interface AccountPreferencesService {
    fun toggleEditMode()
    fun onNicknameChanged(item: AccountItem)
    fun onVisibilityChanged(item: AccountItem)
    fun saveSortOrder(items: ArrayList<AccountItem?>)
    fun reset()
}
