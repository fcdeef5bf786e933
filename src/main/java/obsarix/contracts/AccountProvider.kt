package obsarix.contracts

import app.network.EpoxyApi

/**
 * Single abstract method, so a lambda returning an EpoxyApi can stand in for this interface.
 */
fun interface AccountProvider {
    fun getAccount(): EpoxyApi
}
