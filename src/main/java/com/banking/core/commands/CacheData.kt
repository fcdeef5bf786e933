package com.banking.core.commands

/**
 * A cached API response along with its expiration and cache policy.
 */

data class CacheData(/**
 * The timestamp at which response expires
 */
val expirationTimeStamp: Long, /**
 * The cache policy
 */
val policy: CachePolicy, /**
 * The API response
 */
val response: Any?, /**
 * The cache refresh flag
 */
var cacheRefreshed: Boolean)
