package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLogger

/**
 * A custom class to make a Get accounts API call and to handle
 * callbacks from the generic onResponse and onFailure callbacks implemented
 * by the ApiCommand and BaseNetworkCommand class.
 */
class GetAccountsCommand(context: Context, private val isNeedAllAccounts: Boolean, private val showAccountAwaitsAction: Boolean, private val listener: GetAccountsListener) :
    ApiCommand<Any?>(listener, context) {

    /**
     * Gets refreshed accounts to true
     */
    private val resource_refreshed = "true"

    /**
     * Gets cached account to true
     */
    private val resource_cached = "true"

    /**
     * A custom execute method that sets a flag to determine
     * caching of account data.
     */
    override fun execute() {
        AppLogger.info("Executing the get Accounts execute method!")
        if (isNeedAllAccounts) {
            // Passing true asks the base execution to consider the all-accounts cached data.
            super.execute(true)
        } else {
            super.execute()
        }
    }

    // Accounts responses are cached for five minutes
    override val cachePolicy: CachePolicy
        get() = CachePolicy.FIVE_MINUTES

    /**
     * Executing the get Accounts command
     */
    override fun onExecute() {
        AppLogger.info("Executing the get Accounts page api")
        if (showAccountAwaitsAction) {
            // Both calls send the same two flags; only the endpoint choice differs by
            // showAccountAwaitsAction.
            api.getAccountsNoCache(resource_refreshed, resource_cached).enqueue(this)
        } else {
            api.getAccounts(resource_refreshed, resource_cached).enqueue(this)
        }
    }

    /**
     * Overriding onFailureResponse callback
     *
     * @param errorResponse the server error response body.
     */
    override fun onFailure(errorResponse: ErrorResponse) {
        AppLogger.info("Accounts Error response received! : $errorResponse")
        listener.onAccountsError(errorResponse)
    }

    /**
     * Overriding onSuccess callback
     *
     * @param data the response body.
     */
    override fun onSuccess(data: Any?) {
        val responseModel = data as AccountsResponseModel?
        AppLogger.info("Epoxy Accounts Response!")
        val cacheManager: CacheManager = this.cacheManager
        val policy = cachePolicy
        val key = cacheKey
        val isNeedAllAccounts = isNeedAllAccounts
        // Only non-null responses under a caching policy with a positive duration are stored, and
        // only when a cache key exists.
        if (key.isNotEmpty() && responseModel != null && policy !== CachePolicy.NO_CACHE && policy.ms > 0) {
            AppLogger.info("Storing Response To Cache!, %s", key)
            val timeStamp = System.currentTimeMillis()
            // For example, a response stored at 1,000,000 ms with a 300,000 ms policy expires at
            // 1,300,000 ms.
            val expirationTimeStamp = timeStamp + policy.ms
            // The last field records whether this entry was fetched for all accounts.
            CacheManager.cache[key] = CacheData(expirationTimeStamp, policy, responseModel, isNeedAllAccounts)
        }
        // The listener is called whether or not the response was cached, and may receive null.
        listener.onAccountsSuccess(responseModel)
    }

    /**
     * A custom listener to handle the get accounts call backs
     */
    interface GetAccountsListener : CommandListener {

        // A callback to handle successful get accounts data
        fun onAccountsSuccess(accounts: AccountsResponseModel?)
        fun onAccountsError(errorResponse: ErrorResponse)
    }
}
