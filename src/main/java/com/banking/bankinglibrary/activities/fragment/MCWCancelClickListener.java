package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

/**
 * Click listener for the cancel action of {@link MCWFragment}
 */
public final class MCWCancelClickListener implements View.OnClickListener {
    public final MCWFragment fragment;

    public MCWCancelClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the fragment, passing along the clicked view.
        fragment.onMCWCancel(v);
    }
}
