package listeners

import android.os.Message

/**
 * What the accounts screen's host hands to its accounts fragment: the answer of the accounts
 * request, the start-up checks once the accounts are in, and a reload of the account list.
 */
interface AccountsFragmentListener {
    /** The accounts request answered ([Message.arg2] carries the status). */
    fun handleAccountsMessage(msg: Message?)

    /** Runs the checks due after login (quick balance, pending links, prompts). */
    fun runStartupChecks()

    /** Shows the loaded accounts. */
    fun loadAccounts()
}
