/*
 * Two-part string key whose equality and hash rest on firstKey when it is non-empty and fall back
 * to secondKey otherwise, with null and empty strings treated alike through TextUtils.isEmpty.
 */
package com.banking.bankinglibrary.components;

import android.text.TextUtils;

public final class CompositeKey
{
    public String firstKey;
    public String secondKey;

    public CompositeKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public CompositeKey(String firstKey, String secondKey) {
        this.firstKey = firstKey;
        this.secondKey = secondKey;
    }

    @Override
    public final boolean equals(Object o) {

        if (!(o instanceof CompositeKey)) {
            return false;
        }else{
            CompositeKey key = (CompositeKey)o;
            // When firstKey is set, secondKey is ignored: ("a","x") equals ("a","y"), which
            // matches hashCode hashing firstKey alone.
            if (!TextUtils.isEmpty(firstKey)) {
                return firstKey.equals(key.firstKey);
            }else if (TextUtils.isEmpty(key.firstKey) && !TextUtils.isEmpty(secondKey)) {
                return secondKey.equals(key.secondKey);
            }else{
                // Reached when this has no keys or the other has a firstKey; it is true only when
                // both keys have both parts empty.
                return TextUtils.isEmpty(key.firstKey) && TextUtils.isEmpty(key.secondKey);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Without a firstKey the secondKey hash is used.
        if (!TextUtils.isEmpty(firstKey)) {
            return firstKey.hashCode();
        }
        return TextUtils.isEmpty(secondKey) ? 0 : secondKey.hashCode();
    }
}
