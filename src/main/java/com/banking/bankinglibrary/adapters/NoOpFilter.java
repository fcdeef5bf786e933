/*
 * A Filter that never filters: it produces no results and publishes nothing.
 */
package com.banking.bankinglibrary.adapters;

import android.widget.Filter;

public final class NoOpFilter extends Filter {
    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        return null;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults filterResults) {
    }
}
