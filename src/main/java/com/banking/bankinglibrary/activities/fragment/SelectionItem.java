package com.banking.bankinglibrary.activities.fragment;

/**
 * An entry picked from a selection list, handed to {@link SelectionCallback#onSelectionMade}.
 * It carries the picked value as it was shown in the list.
 */
public class SelectionItem {

    public final Object value;

    public SelectionItem(final Object value) {
        this.value = value;
    }
}
