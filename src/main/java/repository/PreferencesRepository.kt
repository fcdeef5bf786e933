package repository

import accountpreferences.AccountPreferencesController
import app.error.AccountItem

/**
 * Where the account preferences come from and go to (the server, through the preference
 * commands). Each call reports back once to the listener it is given.
 */
interface PreferencesRepository {
    /** Loads the preferences configuration (feature switches and texts). */
    fun loadConfiguration(callback: AccountPreferencesController?)

    /** Loads the account preferences, sorted by sort order. */
    fun loadPreferences(listener: ServiceUpdateListener)

    /** Saves a new sort order for the given accounts. */
    fun saveSortOrder(listener: ServiceLoadListener, items: ArrayList<AccountItem?>)

    /** Saves whether the account is shown. */
    fun updateVisibility(listener: ServiceLoadListener, accountId: String, visibility: Boolean)

    /** Saves the account's nickname. */
    fun updateNickname(listener: ServiceLoadListener, accountId: String, nickname: String)

    /** Forgets the listeners, so that answers still under way reach nobody. */
    fun cancelRequests()
}
