/*
 * Sends result code 2001 from the PRListFragment to its host when the view is tapped.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class PRListClickListener implements View.OnClickListener {
    public final PRListFragment fragment;

    public PRListClickListener(PRListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendResultToHost(2001);
    }
}
