package app.accounts

import com.banking.accounts.models.IconTitleIconModel

/**
 * Accounts of the home page: loads them (GetAccountsCommand) and saves a favourite change
 * (PutFavoritesUpdateCommand); results go to the presenter.
 */
interface FavoritesContract {
    fun loadAccounts()
    fun markFavorite(iconTitleIconModel: IconTitleIconModel)
}
