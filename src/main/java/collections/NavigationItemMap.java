package collections;

import java.util.LinkedHashMap;

/**
 * Map keeping its entries in insertion order (e.g. account id to display name for the alert
 * settings list).
 */
public class NavigationItemMap<K, V> extends LinkedHashMap<K, V> {
}
