package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;

import com.banking.bankinglibrary.controller.P2PBaseActivity;

/**
 * A P2P tab screen that keeps its context and may take the back press itself.
 */
public abstract class BaseP2PFragment extends P2PBaseActivity {

    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * True when the screen handled the back press; by default it does not.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
