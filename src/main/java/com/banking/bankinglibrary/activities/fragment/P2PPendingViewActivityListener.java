/*
 * Click handler for the pending screen's view-activity button. It shows the host's tabs, refreshes
 * the current fragment and switches the P2P tab host to the activities tab. These are the same
 * final steps as the cancel result in P2PPendingFragment.onP2PEvent, but without the data reload
 * or payment removal.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class P2PPendingViewActivityListener implements View.OnClickListener {
    public final P2PPendingFragment fragment;
    public P2PPendingViewActivityListener(P2PPendingFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(final View view) {
        P2PPendingFragment frag = fragment;
        frag.activity7.showTabs();
        frag.activity7.refreshFragment();
        frag.activity7.getP2PFragment().tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));
    }
}
