/*
 * Sends account preference requests (load configuration, load preferences, update sort order,
 * visibility and nickname) as commands and relays each command's reply to the listener stored when
 * the request was made. Every request first calls resetCaches, then stores its listener, then runs
 * a command with this presenter as its listener, so the command's success or error callback comes
 * back here. A load listener is cleared after its one reply. The shared update listener is cleared
 * only when the pending update count falls to zero. cancelRequests drops all stored listeners, so
 * later replies reach no one.
 */
package accountpreferences2

import android.content.Context
import accountpreferences.AccountPreferencesController
import app.banking.AccessibilityAnnouncer
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody.NicknameUpdate
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody.SortOrderUpdate
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody.VisibilityUpdate
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel.AccountPreferenceResponseModel
import app.accountpreferences.commands.GetAccountPreferencesCommand
import app.accountpreferences.commands.GetAccountPreferencesConfigurationCommand
import app.accountpreferences.commands.PutNicknameUpdateCommand
import app.accountpreferences.commands.PutSortOrderUpdateCommand
import app.accountpreferences.commands.PutVisibilityUpdateCommand
import app.error.AccountItem
import repository.PreferencesRepository
import repository.ServiceLoadListener
import repository.ServiceUpdateCallbacks
import repository.ServiceUpdateListener

/**
 * Accounts Presenter
 */
class AccountPreferencesPresenter(val appContext: Context) : PreferencesRepository,
    GetAccountPreferencesConfigurationCommand.GetAccountPreferencesConfigurationCommandListener,
    GetAccountPreferencesCommand.GetAccountPreferencesCommandListener,
    PutNicknameUpdateCommand.PutNicknameUpdateCommandListener,
    PutVisibilityUpdateCommand.PutVisibilityUpdateCommandListener,
    PutSortOrderUpdateCommand.PutSortOrderUpdateCommandListener {
    /**
     * One listener shared by sort order, visibility and nickname updates; a new update call
     * replaces the listener stored by an earlier update that is still pending.
     */
    var updateListener: ServiceLoadListener? = null
    /**
     * Number of update commands started and not yet answered; releaseUpdateListener uses it to
     * decide when updateListener may be cleared.
     */
    private var pendingUpdates = 0
    var configCallback: ServiceUpdateCallbacks? = null
    var accountPreferencesCallback: ServiceUpdateListener? = null

    override fun loadConfiguration(callback: AccountPreferencesController?) {
        resetCaches()

        // store the callback in order to be used on the Configuration loaded
        configCallback = callback

        GetAccountPreferencesConfigurationCommand(appContext, this).execute()
    }

    override fun onConfigurationReceived(response: AccountPreferencesConfigurationResponseModel?) {
        configCallback?.onConfigurationSuccess(response)
        // Cleared after one reply, so a late or repeated reply from the command finds no listener.
        configCallback = null
    }

    override fun onConfigurationError(error: ErrorResponse) {
        configCallback?.onConfigurationFailure(error)
        configCallback = null
    }

    override fun loadPreferences(callback: ServiceUpdateListener) {
        resetCaches()

        // store the callback in order to be used on the AccountPreferences loaded
        accountPreferencesCallback = callback

        GetAccountPreferencesCommand(appContext, this).execute()
    }

    override fun onAccountPreferencesLoaded(response: AccountPreferencesResponseModel?) {
        // A null response or a null list gives an empty list, so onLoadSuccess is still called,
        // with no items.
        val accounts : List<AccountPreferenceResponseModel> = response?.accountPreferences ?: ArrayList()
        val accountList : MutableList<AccountItem> = ArrayList(accounts.size)
        for (model in accounts) {
            // Each response model becomes an AccountItem. The list is then sorted ascending by
            // sortOrder, so orders 3, 1, 2 reach the listener as 1, 2, 3.
            accountList.add(AccountItem(model))
        }
        // sort the accounts by SortOrder
        accountList.sortWith(SortOrderComparator())
        // send the account list to the callback
        accountPreferencesCallback?.onLoadSuccess(accountList)
        accountPreferencesCallback = null
    }

    override fun onAccountPreferencesError(error: ErrorResponse) {
        accountPreferencesCallback?.onLoadFailure(error)
        accountPreferencesCallback = null
    }

    override fun saveSortOrder(callback: ServiceLoadListener, updatedItemList: ArrayList<AccountItem?>) {
        resetCaches()

        // store the callback in order to be used on the SortOrderUpdate callbacks
        updateListener = callback

        // Collect account updates to order from the input.
        val sortOrderUpdateList: ArrayList<SortOrderUpdate> = ArrayList()
        // Null entries are skipped. If the list is empty or every entry is null, no command is
        // sent and pendingUpdates is not raised, so the stored listener gets no reply from this
        // call.
        for (actualItem in updatedItemList) {
            if (actualItem != null) {
                val sortOrder: Int = actualItem!!.sortOrder
                val id: String = actualItem!!.id
                sortOrderUpdateList.add(SortOrderUpdate(id, sortOrder))
            }
        }
        if (!sortOrderUpdateList.isEmpty()) {
            // Call service only if we have a non-empty list.
            pendingUpdates++
            AccountPreferenceUpdateSortOrderRequestBody(sortOrderUpdateList).also {
                PutSortOrderUpdateCommand(
                    appContext,
                    it,
                    this
                ).execute()
            }
        }
    }

    /**
     * Success and failure both go through releaseUpdateListener, which keeps the listener while
     * other updates are still pending.
     */
    override fun onSortOrderUpdated() {
        updateListener?.onSortOrderUpdateSuccess()
        releaseUpdateListener()
    }

    override fun onSortOrderUpdateError(error: ErrorResponse) {
        updateListener?.onSortOrderUpdateFailure(error)
        releaseUpdateListener()
    }

    override fun updateVisibility(callback: ServiceLoadListener, accountId: String, visibility: Boolean) {
        resetCaches()

        // store the callback in order to be used on the
        // PutVisibilityUpdateCommand callbacks
        updateListener = callback
        // Raised before execute, so the count is already up even if the command replies before
        // execute returns.
        pendingUpdates++

        // Send VISIBILITY update to service
        val visibilityUpdateList: ArrayList<VisibilityUpdate> = ArrayList()
        // The request body holds a one-element list covering only the given account.
        visibilityUpdateList.add(VisibilityUpdate(accountId, visibility))
        AccountPreferenceUpdateVisibilityRequestBody(visibilityUpdateList).also {
            PutVisibilityUpdateCommand(
                appContext, it, this
            ).execute()
        }
    }

    override fun onVisibilityUpdated() {
        updateListener?.onUpdateSuccess()
        releaseUpdateListener()
    }

    override fun onVisibilityUpdateError(error: ErrorResponse) {
        updateListener?.onUpdatePreferenceFailure(error)
        releaseUpdateListener()
    }

    override fun updateNickname(callback: ServiceLoadListener, id: String, nickName: String) {
        resetCaches()

        // store the callback in order to be used by the PutNickNameUpdateCommand callbacks
        updateListener = callback
        pendingUpdates++

        // Send NICK_NAME update to service
        val nickNameUpdateList: ArrayList<NicknameUpdate> = ArrayList()
        nickNameUpdateList.add(NicknameUpdate(id, nickName))
        AccountPreferenceUpdateNicknameRequestBody(nickNameUpdateList).also {
            PutNicknameUpdateCommand(
                appContext, it, this
            ).execute()
        }
    }

    override fun onNicknameUpdated() {
        updateListener?.onUpdateSuccess()
        releaseUpdateListener()
    }

    override fun onNicknameUpdateError(error: ErrorResponse) {
        updateListener?.onUpdatePreferenceFailure(error)
        releaseUpdateListener()
    }

    private fun releaseUpdateListener() {
        // With two updates sent, the count is 2: the first reply lowers it to 1 and keeps the
        // listener, and the second lowers it to 0 and clears it. The guard keeps the count from
        // going below zero when a reply arrives after cancelRequests has set it to 0.
        if (pendingUpdates > 0) pendingUpdates--
        if (pendingUpdates == 0) updateListener = null
    }

    override fun cancelRequests() {
        configCallback = null
        accountPreferencesCallback = null
        updateListener = null
        // Clearing the count together with the listeners means replies from commands still running
        // find no listener and leave the count at zero.
        pendingUpdates = 0
    }


    /**
     * Comparator for AccountItem
     */
    class SortOrderComparator : Comparator<AccountItem?> {
        /**
         * Orders ascending by sortOrder, since a negative result puts m1 first. Both items must be
         * non-null.
         */
        override fun compare(m1: AccountItem?, m2: AccountItem?): Int {
            return m1!!.sortOrder.compareTo(m2!!.sortOrder)
        }
    }

    companion object {
        /**
         * Kept in the companion so it can be called without an instance. Every load and update
         * method calls it first to reset the accessibility announcer's elapsed value and its
         * timer.
         */
        fun resetCaches() {
            AccessibilityAnnouncer.getInstance().resetElapsed()
            AccessibilityAnnouncer.getInstance().resetTimer()
        }
    }
}
