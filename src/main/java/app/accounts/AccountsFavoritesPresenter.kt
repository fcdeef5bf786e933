/*
 * Loads the account list and updates an account's favorite flag, and forwards the results to the
 * screen through the `presenter` callback. loadAccounts builds a GetAccountsCommand and checks its
 * cache entry to decide whether the request runs. It also keeps the command in pendingCommand.
 * Both commands report back to this same object through their listener methods. `presenter` is
 * lateinit, so it must be assigned before loadAccounts, markFavorite or any callback runs, or the
 * first access throws.
 */
package app.accounts

import tracking.AnalyticsTracker
import android.content.Context
import app.accounts.callback.AccountsCallback
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.CachePolicy
import com.banking.core.commands.GetAccountsCommand
import com.banking.core.commands.PutFavoritesUpdateCommand
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger
import com.banking.accounts.models.IconTitleIconModel

class AccountsFavoritesPresenter(private val context: Context) : FavoritesContract, GetAccountsCommand.GetAccountsListener,
    PutFavoritesUpdateCommand.PutFavoritesUpdateListener {

    lateinit var presenter: AccountsCallback

    /**
     * Holds the most recent accounts command so that onAccountsSuccess can reach that command's
     * cache entry. Each loadAccounts call replaces it.
     */
    private var pendingCommand: GetAccountsCommand? = null


    override fun loadAccounts() {
        val command = GetAccountsCommand(context, false, false, this)
        pendingCommand = command

        val cacheManager = command.cacheManager
        var cacheRefreshed = false

        // With no cache key or no stored entry, the screen is told a load is starting and the
        // request runs. Otherwise the request runs only when the FIVE_MINUTES boolean lookup
        // returns true, and onStart is not called in that case.
        if (command.cacheKey.isEmpty() || !cacheManager.containsKey(command.cacheKey)) {
            presenter.onStart()
            command.execute()
        } else {
            cacheRefreshed = command.cacheManager.getBooleanCacheItem(
                CachePolicy.FIVE_MINUTES,
                command.cacheKey
            )
            if (cacheRefreshed) {
                command.execute()
            }
        }
    }

    override fun markFavorite(iconTitleIconModel: IconTitleIconModel) {
        // A model with a null accountId sends nothing. Otherwise the request carries exactly one
        // update, pairing the id with the model's current favorite value.
        iconTitleIconModel.let{ account ->
            account.accountId?.let{ accountId ->
                val request = AccountPreferencesUpdateFavoritesRequestBody(
                    listOf(
                        AccountPreferencesUpdateFavoritesRequestBody.FavoritesUpdate(
                            accountId, account.favorite
                        )
                    )
                )
                AppLogger.log.debug("marking %s Account Favorite", request.accountPreferences.first().id)
                PutFavoritesUpdateCommand(context, request, this).execute()
            }
        }
    }


    override fun onAccountsError(response: ErrorResponse) {
        AppLogger.log.debug("Failed Accounts response")
        // onComplete is called before onError, so the screen can end its loading state before it
        // shows the error.
        presenter.onComplete()
        presenter.onError(response)
    }

    /**
     * Accounts command response callback
     */
    override fun onAccountsSuccess(accountsResponseModel: AccountsResponseModel?) {
        AppLogger.log.debug("Received Accounts response")

        // Clears cacheRefreshed on the cached entry for the pending command's key. Nothing happens
        // if no command is pending or no entry exists.
        pendingCommand?.let { command ->
            val cacheData = command.cacheManager.getCache(command.cacheKey)
            if (cacheData != null) {
                cacheData.cacheRefreshed = false
            }
        }

        // A null response is only logged, so neither onComplete nor any load callback reaches the
        // screen.
        if (accountsResponseModel != null) {
            Utils.publishAccounts(accountsResponseModel)

            presenter.onComplete()

            // A non-null message selects the refreshed path, and a null message selects the plain
            // loaded path.
            if (accountsResponseModel.message != null) {
                presenter.onAccountsRefreshed(accountsResponseModel)
            } else {
                presenter.onAccountsLoaded(accountsResponseModel)
            }
        }
    }

    /**
     * A failed favorite update is only logged, and the screen is not notified.
     */
    override fun onUpdateFailure(response: ErrorResponse) {
        AppLogger.log.debug("Failed Accounts Favorite response")
    }

    override fun onUpdateSuccess() {
        // The favorite analytics event is tracked only after the server accepts the update.
        AnalyticsTracker.track(IfsAppEvent.TRACK_ACCOUNT_FAVORITES_TAP_FAVORITE)
        AppLogger.log.debug("Received Accounts Favorite Success response")
    }
}
