/*
 * Single-method callback that is handed a PRListFragment through onPrListReady.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface PRListFragmentCallback
{
    void onPrListReady(final PRListFragment view);
}
