/*
 * A string ArrayAdapter whose filter is a NoOpFilter, so text typed into a bound field never
 * narrows or changes the adapter's list.
 */
package com.banking.bankinglibrary.adapters;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class StringFilterAdapter extends ArrayAdapter<String> {
    public StringFilterAdapter(FragmentActivity fragmentActivity, int resource, int textViewResourceId, ArrayList arrayList) {
        super(fragmentActivity, resource, textViewResourceId, arrayList);
    }

    @Override
    public final Filter getFilter() {
        return new NoOpFilter();
    }
}
