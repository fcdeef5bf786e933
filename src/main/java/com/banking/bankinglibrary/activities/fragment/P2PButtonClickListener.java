/*
 * Click handler that passes its fragment to the static P2PFragment.handleCallClick and ignores the
 * clicked view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class P2PButtonClickListener implements View.OnClickListener
{
    public final P2PFragment fragment;


    public P2PButtonClickListener(final P2PFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v) {
        P2PFragment.handleCallClick(fragment);
    }
}
