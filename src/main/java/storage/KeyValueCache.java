/*
 * Generic interface over K and V that declares no methods.
 */
package storage;

public interface KeyValueCache<K, V> {}
