package com.banking.bankinglibrary.activities.fragment;

/**
 * Callback for selections.
 */
public interface SelectionCallback {

    /**
     * Called when a selection is made.
     *
     * @param selectionItem {@link SelectionItem} selected
     */
    void onSelectionMade(SelectionItem selectionItem);

}
