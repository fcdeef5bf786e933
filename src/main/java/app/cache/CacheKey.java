package app.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An object that contributes identifying bytes to a cache key.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Update the given {@link MessageDigest} with bytes representing this object.
     * @param messageDigest the MessageDigest
     */
    void updateDiskCacheKey(java.security.MessageDigest messageDigest);

    /**
     * Determines the equality of an object with the current object.
     * @param o the object
     * @return boolean
     */
    @Override
    boolean equals(Object o);

    /**
     * Returns the hashcode for the given object.
     * @return the hash code
     */
    @Override
    int hashCode();
}
