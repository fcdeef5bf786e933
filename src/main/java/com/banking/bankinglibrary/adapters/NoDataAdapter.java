/*
 * Shows non-selectable placeholder rows: either a view supplied by the caller, returned for every
 * position, or a cell inflated with the list's first string as its message.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;
import java.util.List;

public final class NoDataAdapter extends ArrayAdapter<String> {
    public final Context context;
    public final List<String> items;
    /**
     * Only 0 makes getView inflate the message cell; any other value returns the passed-in view
     * unchanged. Both constructors leave it at 0.
     */
    public int emptyMode;
    public View noDataView;

    public NoDataAdapter(Context context, ArrayList arrayList) {
        super(context, 0, arrayList);
        this.context = context;
        items = arrayList;
        emptyMode = 0;
    }

    public NoDataAdapter(Context context, View view, ArrayList arrayList) {
        super(context, 0, arrayList);
        this.context = context;
        items = arrayList;
        noDataView = view;
    }

    @Override
    public final int getCount() {
        // One row per list entry, and one row when the list is null.
        return items == null ? 1 : items.size();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every row is disabled, so placeholder rows cannot be clicked or selected.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (noDataView != null) {
            return noDataView;
        }
        if (emptyMode == 0) {
            // Every position shows items.get(0), and a fresh cell is inflated on each call rather
            // than reusing the passed-in view.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nodata_cell, null);
            ((TextView) view.findViewById(R.id.TextView01)).setText(items.get(0));
            view.setId(position);
        }
        return view;
    }
}
