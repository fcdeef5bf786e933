/*
 * Returns from the send-money details to the P2P tab host: it shows the tabs, refreshes the
 * fragment and selects the activities tab.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class P2PTabListener implements View.OnClickListener {
    public final P2PSendMoneyDetailsFragment fragment;

    public P2PTabListener(P2PSendMoneyDetailsFragment src) { this.fragment = src; }

    @Override
    public void onClick(View v) {
        P2PSendMoneyDetailsFragment f = fragment;
        f.activity.showTabs();
        f.activity.refreshFragment();
        // The tab is found by its tag, so this string resource must match the tag the tab was
        // added with.
        f.activity.getP2PFragment().tabHost.setCurrentTabByTag(
                Utils.getStringResource(R.string.p2p_activities_tab_tag));
    }
}
