/*
 * View click handler that forwards each click to the fragment's navigateToAccountDetail.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class NavigateClickListener implements View.OnClickListener {

    public final P2PActivitiesFragment fragment;

    public NavigateClickListener(final P2PActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.navigateToAccountDetail();
    }
}
