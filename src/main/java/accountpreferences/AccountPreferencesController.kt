/*
 * Keeps a cached list of account preference items, loads it through the repository, and turns
 * repository callbacks into presenter calls. Each edit (nickname, visibility or sort order)
 * records the item's list position in pendingIndices before calling the repository. The matching
 * success or failure callback walks those positions, commits or restores each item, and then
 * clears the list. A successful configuration call leads into loadPreferences, and account changes
 * replace the cached list. presenter and repository are lateinit, so both must be assigned before
 * any method here runs.
 */
package accountpreferences

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import logging.AppLogger
import app.error.AccountItem
import app.accounts.preferences.AccountPreferencesPresenter
import repository.PreferencesRepository
import repository.ServiceLoadListener
import repository.ServiceUpdateCallbacks
import repository.ServiceUpdateListener

/**
 * Controller for the Account Preferences feature. Coordinates repository
 * requests and state for the account preferences list.
 */
class AccountPreferencesController : AccountPreferencesService,
    ServiceUpdateCallbacks, ServiceUpdateListener, ServiceLoadListener {

    lateinit var presenter: AccountPreferencesPresenter
    lateinit var repository: PreferencesRepository
    var preferences: List<AccountItem> = ArrayList()
    /**
     * Holds positions in preferences taken when each edit was made. An item not found by indexOf
     * adds -1, and the callbacks skip it because getOrNull(-1) returns null.
     */
    val pendingIndices = ArrayList<Int>()
    var editing = false

    /**
     * Loads the account preferences from the repository unless they are already cached.
     */
    fun loadPreferences() {
        // An empty list stands for "not loaded yet", so a load that returned no items sends a new
        // repository request on every call.
        if (preferences.isEmpty()) {
            presenter.showLoading()
            repository.loadPreferences(this)
        } else {
            // The cached path replays onLoadSuccess, so the presenter gets the same hideLoading
            // and loadAccounts calls as after a real load.
            onLoadSuccess(preferences)
        }
    }

    // region Load Preferences

    override fun onLoadSuccess(preferenceList: List<AccountItem>) {
        this.preferences = preferenceList

        presenter.hideLoading()
        AppLogger.logWriter.write("Account Preferences: Load Preferences Success")
        presenter.loadAccounts(preferences)
    }

    override fun onLoadFailure(error: ErrorResponse) {
        preferences = arrayListOf()

        presenter.hideLoading()

        // A missing code becomes 2001, which is not in the 1000 to 1002 group. It therefore goes
        // to handleGenericError, which logs with a different message before calling showError.
        val errorCode = error.code ?: 2001
        when (errorCode) {
            1000, 1001, 1002 -> {
                AppLogger.logWriter.write("Account Preferences: Load Preferences Failure errorCode: %s errorMessage: %s", error.code, error.message)
                presenter.showError(errorCode)
            }
            else -> handleGenericError(errorCode, error.message)
        }
    }


    // region Update Preferences

    override fun onUpdateSuccess() {
        for (index in pendingIndices) {
            val p = preferences.getOrNull(index)
            if (p != null) {
                // commit() reports whether the item changed, and only a changed item is sent to
                // onModelSelected. The success line is logged for every item found.
                val changed = p.commit()
                val id = p.accountId
                if (changed) {
                    presenter.onModelSelected(id)
                }
                AppLogger.logWriter.write("Account Preferences: Update Preference %s Success", id)
            }
        }
        pendingIndices.clear()
        presenter.showUpdateResult(true)
    }

    override fun onUpdatePreferenceFailure(error: ErrorResponse) {
        for (index in pendingIndices) {
            val p = preferences.getOrNull(index)
            if (p != null) {
                // Sets savedNickname back to the original and then copies it into nickname, so
                // both fields match originalNickname. Visibility and sort order are reverted as
                // well.
                p.savedNickname = p.originalNickname
                p.nickname = p.savedNickname
                p.isVisible = p.originalVisibility
                p.sortOrder = p.originalSortOrder
                presenter.onModelSelected(p.accountId)
            }
            // Runs for every pending index, so an index with no item logs its account id as null.
            AppLogger.logWriter.write("Account Preferences: Update Preference %s Failure errorCode: %s errorMessage: %s",
                p?.accountId, error.code, error.message)
        }
        pendingIndices.clear()
        presenter.showUpdateResult(false)
    }


    // region Configuration

    override fun onConfigurationSuccess(configuration: AccountPreferencesConfigurationResponseModel?) {
        presenter.hideLoading()
        if (configuration != null) {
            AppLogger.logWriter.write("Account Preferences: Get Configuration Successful")
            presenter.applyConfig(configuration)
            loadPreferences()
        } else {
            // A null configuration is handled as error 1000, which shows that code through the
            // presenter. hideLoading is called a second time inside onConfigurationFailure.
            onConfigurationFailure(ErrorResponse(1000, "Empty configuration response."))
        }
    }

    override fun onConfigurationFailure(error: ErrorResponse) {
        presenter.hideLoading()

        when (val errorCode = error.code ?: 2001) {
            1000, 1001, 1002 -> {
                AppLogger.logWriter.write("Account Preferences: Get Configuration Failure errorCode: %s errorMessage: %s",  error.code, error.message)
                presenter.showError(errorCode)
            }
            else -> handleGenericError(errorCode, error.message)
        }
    }


    // region Sort Order

    override fun onSortOrderUpdateSuccess() {
        for (index in pendingIndices) {
            val p = preferences.getOrNull(index)
            p?.commit()
            AppLogger.logWriter.write("Account Preferences: Update Preference %s sort order Success", p?.accountId ?: "")
        }
        pendingIndices.clear()
        presenter.showUpdateResult(true)
    }

    override fun onSortOrderUpdateFailure(error: ErrorResponse) {
        for (index in pendingIndices) {
            val p = preferences.getOrNull(index)
            if (p != null) {
                p.savedNickname = p.originalNickname
                p.nickname = p.savedNickname
                p.isVisible = p.originalVisibility
                p.sortOrder = p.originalSortOrder
            }
        }

        // The sort orders were just reverted, so sorting again puts the list back in its saved
        // order before the presenter reloads it.
        preferences = preferences.sortedWith(SortOrderComparator())
        presenter.loadAccounts(preferences)
        presenter.showUpdateResult(false)
        AppLogger.logWriter.write("Account Preferences: Sort Order Update Failure errorCode: %s errorMessage: %s", error.code, error.message)
    }

    class SortOrderComparator: Comparator<AccountItem?> {
        /**
         * compareValues places null before any value. A null item or a null sortOrder therefore
         * sorts first, for example (null, 3) gives -1.
         */
        override fun compare(first: AccountItem?, second: AccountItem?): Int = compareValues(first?.sortOrder, second?.sortOrder)
    }


    // region Presenter Callbacks

    override fun toggleEditMode() {
        // Flips editing and sends the new value to the presenter, so the two always agree after
        // each call.
        if (editing) {
            editing = false
            presenter.setEditMode(false)
        } else {
            editing = true
            presenter.setEditMode(true)
        }
    }

    override fun onNicknameChanged(item: AccountItem) {
        AppLogger.logWriter.write("Service Update: Update nickname for account %s", item.accountId)
        // indexOf matches by equals, not by accountId. The position is recorded before the
        // request, so the callback can find the item when it fires.
        pendingIndices.add(preferences.indexOf(item))
        presenter.showSaving()
        repository.updateNickname(this, item.accountId, item.nickname)
    }

    override fun onVisibilityChanged(item: AccountItem) {
        AppLogger.logWriter.write("Service Update: Update visibility for account %s", item.accountId)
        pendingIndices.add(preferences.indexOf(item))
        presenter.showSaving()
        repository.updateVisibility(this, item.accountId, item.visibility)
    }

    override fun saveSortOrder(items: ArrayList<AccountItem?>) {
        // An empty list sends no request and shows no saving state.
        if (items.isNotEmpty()) {
            presenter.showSaving()

            for (item in items) {
                if (item != null) {
                    // Null entries add no index, but the whole list, nulls included, is still
                    // passed to saveSortOrder.
                    pendingIndices.add(preferences.indexOf(item))
                }
            }
            repository.saveSortOrder(this, items)
        }
    }

    override fun reset() {
        // Clearing the cache makes the next loadPreferences fetch from the repository again.
        preferences = arrayListOf()
        presenter.refresh()
        // Outstanding requests are cancelled and pendingIndices is cleared.
        pendingIndices.clear()
        repository.cancelRequests()
    }


    // region Account changes

    override fun onAccountAdded(account: AccountItem) {
        // Builds a new list with the account at the end, so existing positions stay the same.
        preferences = preferences + account
        presenter.loadAccounts(preferences)
    }

    override fun onAccountRemoved(account: AccountItem) {
        // Removes every entry with a matching accountId, and the items after it shift down one
        // position for each removal.
        preferences = preferences.filter { it.accountId != account.accountId }
        presenter.loadAccounts(preferences)
    }

    override fun onAccountsLoaded(accounts: ArrayList<*>) {
        // The accounts changed: the cached preferences are dropped and loaded again.
        preferences = arrayListOf()
        loadPreferences()
    }


    // region Helpers

    fun handleGenericError(errorCode: Int, explanation: String?) {
        // A null explanation is logged as an empty string.
        AppLogger.logWriter.write("Generic error: code: %s message: %s", errorCode, explanation ?: "")
        presenter.showError(errorCode)
    }
}
