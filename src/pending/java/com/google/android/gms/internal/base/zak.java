package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import collection.BoundedCache;

/**
 * A cache of drawables, parameterized by Object and Drawable.
 */
public final class zak extends BoundedCache<Object, Drawable> {

    /**
     * Passes 0 as the bound to BoundedCache.
     */
    protected zak() {
        super(0);
    }
}
