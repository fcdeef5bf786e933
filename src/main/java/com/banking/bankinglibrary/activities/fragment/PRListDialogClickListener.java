/*
 * Handles a pick in a sort-option dialog. It hands the fragment the option adapter and the chosen
 * index, then cancels the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.adapters.SortOptionAdapter;

public final class PRListDialogClickListener implements DialogInterface.OnClickListener {
    public final PRListFragment prListFragment;
    public final SortOptionAdapter prListAdapter;

    public PRListDialogClickListener(PRListFragment fragment, SortOptionAdapter adapter) {
        prListFragment = fragment;
        prListAdapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the chosen position in the option adapter.
        prListFragment.applySortOption(prListAdapter, which);
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialogInterface.cancel();
    }
}
