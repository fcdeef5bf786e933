package com.banking.core.commands;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory cache of API responses of the commands (see BaseNetworkCommand.execute), keyed by
 * the command's cache key. Cleared on logout.
 */
public final class CacheManager {

    public static final CacheManager INSTANCE = new CacheManager();

    public static final Map<String, CacheData> cache = new ConcurrentHashMap<>();

    public boolean containsKey(String key) {
        return cache.containsKey(key);
    }

    public CacheData getCache(String key) {
        return cache.get(key);
    }

    /**
     * The response cached under {@code key} while it has not expired, else null (an expired entry
     * is dropped).
     */
    public Object getCachedData(CachePolicy policy, String key) {
        CacheData data = cache.get(key);
        if (data == null) {
            return null;
        }
        if (data.getExpirationTimeStamp() <= System.currentTimeMillis()) {
            cache.remove(key);
            return null;
        }
        return data.getResponse();
    }

    /**
     * Whether the entry under {@code key} must be fetched again: it has expired (it is then
     * dropped, as in getCachedData) or it was marked refreshed. An absent entry needs fetching too.
     */
    public boolean getBooleanCacheItem(CachePolicy policy, String key) {
        CacheData data = cache.get(key);
        if (data == null) {
            return true;
        }
        if (data.getExpirationTimeStamp() <= System.currentTimeMillis()) {
            cache.remove(key);
            return true;
        }
        return data.getCacheRefreshed();
    }

    public void clear() {
        cache.clear();
    }
}
