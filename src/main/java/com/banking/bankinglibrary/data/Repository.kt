package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.utils.Utils

/**
 * Base repository implementation. Should contain common utilities for derived classes.
 *
 * Derived classes act as a central point of access for data. Meaning that either directly or
 * indirectly any data required should be obtainable from a repository.
 *
 * The [Resource] returned from loading data from a repository should be standard across all
 * repository classes.
 *
 * In the case that a legacy method needs to be updated to conform to [Resource] usage,
 * the call site should be wrapped with [loadApiResource].
 */
open class Repository {

    /**
     * Tag useful for logging.
     */
    val tag: String = javaClass.simpleName

    /**
     * Utility that catches exceptions from running [action] and transforms them into
     * [Resource] objects.
     */
    suspend fun <T> loadApiResource(action: suspend () -> T): Resource<T> =
        try {
            // The action runs inside the try, so anything it throws that is an Exception becomes
            // Resource.Error rather than reaching the caller.
            Resource.Success(action())
        } catch (e: Exception) {
            Utils.logDebugIfEnabled()
            // The caught exception is kept, so derived classes can map specific causes, as
            // loadPelnoViaResource does for HTTP codes.
            Resource.Error(e)
        }

}
