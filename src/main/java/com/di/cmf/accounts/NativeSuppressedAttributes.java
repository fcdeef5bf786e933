/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

import java.util.EnumSet;
import java.util.List;

/** Attributes the institution does not show. */
public final class NativeSuppressedAttributes {
    private final EnumSet<NativeAccountAttributeKey> keys = EnumSet.noneOf(NativeAccountAttributeKey.class);

    public NativeSuppressedAttributes(List<NativeAccountAttributeKey> keys) {
        if (keys != null) {
            this.keys.addAll(keys);
        }
    }

    public boolean contains(NativeAccountAttributeKey key) {
        return keys.contains(key);
    }
}
