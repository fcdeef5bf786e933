/*
 * Runs the menu action behind a tapped row of the payment activities list, then hides the P2P
 * activity's tabs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import ui.MenuItemAction;

public final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    public final PaymentActivitiesFragment fragment;

    public ContactItemClickListener(PaymentActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaymentActivitiesFragment fragment = this.fragment;
        // Positions outside the items list and null entries are ignored, so neither the action nor
        // the tab hiding runs.
        if (position < fragment.items.size()) {
            MenuItemAction action = (MenuItemAction) fragment.items.get(position);
            if (action != null) {
                action.perform(fragment.p2pActivity);
                fragment.p2pActivity.hideTabs();
            }
        }
    }
}
