/*
 * Closes the quick-balance fragment's host activity on click, which assumes the fragment is still
 * attached to an activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class FinishActivityListener implements View.OnClickListener {
    public final QuickBalanceFragment fragment;

    public FinishActivityListener(QuickBalanceFragment src) { this.fragment = src; }

    @Override
    public void onClick(View v) {
        QuickBalanceFragment f = fragment;
        f.getActivity().finish();
    }
}
