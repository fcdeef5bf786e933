/*
 * Forwards a click to the MCW fragment's save handler, passing along the clicked view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class MCWSaveClickListener2 implements View.OnClickListener {
    public final MCWFragment mcwFragment;

    public MCWSaveClickListener2(MCWFragment mCWFragment) {
        mcwFragment = mCWFragment;
    }

    @Override
    public void onClick(View view) {
        mcwFragment.onMCWSave(view);
    }
}
