package collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that keeps at most {@code bound} entries, dropping the least recently used one when a
 * new entry would exceed it. A bound of 0 or less keeps every entry.
 */
public class BoundedCache<K, V> {

    private final int bound;
    private final LinkedHashMap<K, V> map;

    public BoundedCache(int bound) {
        this.bound = bound;
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return BoundedCache.this.bound > 0 && size() > BoundedCache.this.bound;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }
}
