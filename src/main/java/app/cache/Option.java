package app.cache;

import com.banking.bankinglibrary.utils.Utils;

import android.text.TextUtils;


import java.security.MessageDigest;

/**
 * <p>A keyed option with a default value.
 *
 * <p>Options are equal when their keys are equal. When an option is held in {@link Options},
 * its key bytes and value are passed to its {@link Updater} while building a cache key digest.
 * @param <T> The type of the option's value.
 */
public final class Option<T> {

    /** Updater that adds nothing to the digest. */
    public static final Updater<Object> DEFAULT_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {

        }
    };

    public final T value;

    public final String key;

    public final Updater<T> updater;

    /** UTF-8 bytes of the key, filled in on first use. */
    public volatile byte[] cachedKeyBytes;

    public Option(String key, T value, Updater<T> updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    /**
     * Returns a new {@link Option} with the given default value and key whose updater adds
     * nothing to the digest.
     * @param value the default value
     * @param key the unique ID for this option
     * @return the Option
     */
    public static Option of(Object value, String key) {
        return new Option<>(key, value, DEFAULT_UPDATER);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + "'}";
    }

    /**
     * Writes an option's key bytes and value into a digest.
     * @param <T> The type of the object of the value
     */
    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
