/*
 * Keeps option-to-value pairs in one map and writes every pair into a cache-key digest. Equality
 * and hashing both delegate to that map, so two instances holding equal pairs count as the same
 * cache key.
 */
package app.cache;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * Option values keyed by {@link Option}; every entry is written into the cache key digest.
 */
public final class Options implements CacheKey {
    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            Option.Updater updater = option.updater;
            // Key bytes are encoded in UTF-8 once per Option and stored on it. If two threads race
            // here, each writes identical bytes, so the digest is unaffected.
            if (option.cachedKeyBytes == null) {
                option.cachedKeyBytes = option.key.getBytes(CacheKey.CHARSET);
            }
            updater.update(option.cachedKeyBytes, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Option<T> option) {
        // containsKey is checked first, so a key stored with a null value returns null instead of
        // the option's own default value.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values=" + values
                + '}';
    }
}
