/*
 * Click listener bound to one P2PFragment that hands every click, whatever the view, to the
 * fragment's static close handler.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/**
 * Forwards clicks to {@link P2PFragment}.
 */
public final class P2PFragmentClickListener implements View.OnClickListener {
    public final P2PFragment fragment;

    public P2PFragmentClickListener(P2PFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        P2PFragment.handleCloseClick(fragment);
    }
}
