/*
 * Holds one pair of strings that the Simple framework reads and writes as an entry element with
 * key then value children, both in the ns2-prefixed namespace. Equality and hash code use both
 * fields. Value may be null, but equals and hashCode dereference this object's key, so it must be
 * non-null.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Fixes the written order to key first, then value.
 */
@Order(elements = {"key", "value"})
@Namespace(reference = "http://schema.intuit.com/fs/common/v2",prefix = "ns2")
@Root(name = "entry", strict = false)
public class Entry {
    // Both elements keep Simple's default required=true, so reading an entry without a key or
    // value element fails.
    @Namespace(reference = "http://schema.intuit.com/fs/common/v2",prefix = "ns2")
    @Element(name = "key")
    private String key;
    @Namespace(reference = "http://schema.intuit.com/fs/common/v2",prefix = "ns2")
    @Element(name = "value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // No-argument constructor that Simple can use to build the object before filling its fields.
    public Entry() {
        this.key = null;
        this.value = null;
    }

    public Entry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Entry{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        Entry entry = (Entry) obj;

        // A null key on the other entry just yields false; a null value matches only another null
        // value.
        return this.key.equals(entry.key) &&
                ((this.value == null) ? (entry.value == null) : this.value.equals(entry.value));
    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        // Combines the two fields with the usual multiplier of 31; a null value contributes 0.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

}
