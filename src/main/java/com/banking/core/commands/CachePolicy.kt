package com.banking.core.commands

import java.util.concurrent.TimeUnit

/**
 * The cache policy which defines the cache expiration time.
 * ms: Duration in milliseconds. (e.g. 1 Minute => 60 * 1000 => 60000)
 */
enum class CachePolicy(val ms: Long = 0) {
    /**
     * ms is 0. execute() skips the cache lookup for this policy.
     */
    NO_CACHE,
    /**
     * 5 minutes is 5 * 60 * 1000 = 300000 ms.
     */
    FIVE_MINUTES (TimeUnit.MINUTES.toMillis(5)),
    FIFTEEN_MINUTES (TimeUnit.MINUTES.toMillis(15)),
    HALF_HOUR  (TimeUnit.MINUTES.toMillis(30)),
    ONE_HOUR (TimeUnit.MINUTES.toMillis(60)),
}
