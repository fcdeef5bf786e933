/*
 * Immutable description of one pager page: its id, the fragment class to create, the arguments for
 * that fragment, and its title.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

public final class PageInfo {
    public final int pageId;
    public final Bundle arguments;
    public final Class<?> fragmentClass;
    public final String title;
    public PageInfo(int pageId, Bundle arguments, Class<?> fragmentClass, String title) {
        this.pageId = pageId;
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
