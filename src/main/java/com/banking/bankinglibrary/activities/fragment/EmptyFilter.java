/*
 * A filter that produces no results and publishes nothing, so an adapter using it never changes
 * its list.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.widget.Filter;

public final class EmptyFilter extends Filter {

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        return null;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {

    }
}
