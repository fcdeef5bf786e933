package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.view.View;

/**
 * The close button of the quick balance screen: closes the screen's activity.
 */
public final class QuickBalanceCloseListener implements View.OnClickListener {
    public final QuickBalanceFragment fragment;

    public QuickBalanceCloseListener(QuickBalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
