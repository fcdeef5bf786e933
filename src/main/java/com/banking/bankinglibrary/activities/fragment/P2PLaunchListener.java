/*
 * Starts a fresh P2PActivity from the fragment's host context on click and then finishes the
 * current activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.banking.bankinglibrary.activities.P2PActivity;

public final class P2PLaunchListener implements View.OnClickListener {
    public final P2PSendMoneyDetailsFragment fragment;

    public P2PLaunchListener(P2PSendMoneyDetailsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        int ctr = P2PSendMoneyDetailsFragment.INITIAL_VALUE;
        P2PSendMoneyDetailsFragment f = fragment;
        Context app = f.hostContext;
        Intent i = new Intent(app, P2PActivity.class);
        // The new activity is started first, while the fragment is still attached to the activity
        // it then finishes.
        f.startActivity(i);
        f.finishActivity();
    }
}
