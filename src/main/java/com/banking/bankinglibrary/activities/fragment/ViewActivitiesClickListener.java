/*
 * View click handler that holds the activities fragment but does nothing on click.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class ViewActivitiesClickListener implements View.OnClickListener {
    /**
     * Stored by the constructor but never read by onClick.
     */
    public final P2PActivitiesFragment fragment;

    public ViewActivitiesClickListener(final P2PActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Click is intentionally ignored
    }
}
