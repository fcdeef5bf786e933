/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An ordered group of attributes. */
public final class NativeAccountAttributes {
    private final List<NativeAccountAttribute> items;

    public NativeAccountAttributes(List<NativeAccountAttribute> items) {
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    public List<NativeAccountAttribute> getItems() {
        return items;
    }
}
