/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeHostPromotions {
    private final List<NativeHostPromotion> items;

    public NativeHostPromotions(List<NativeHostPromotion> items) {
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    public List<NativeHostPromotion> getItems() {
        return items;
    }
}
