/*
 * Opens EditContactFragment for the fragment's current contact in read-only mode by pushing it
 * onto the P2P pay tab through activity3.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class P2PContactClickListener implements View.OnClickListener
{
    public final P2PSendMoneyFragment fragment;


    public P2PContactClickListener(final P2PSendMoneyFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v) // @formatter:off
    {
        final P2PSendMoneyFragment fragment = this.fragment;
        final Bundle b = new Bundle();
        // The bundle carries both the parcelable entry and its id. contactEntry must be non-null
        // here, because getId is called on it.
        b.putParcelable("p2p_key_contact_entry", fragment.contactEntry);
        b.putString("p2p_key_contact_id", fragment.contactEntry.getId());
        // false opens the contact without edit mode.
        b.putBoolean("p2p_key_editable_mode", false);
        fragment.activity3.pushFragment(
                Utils.getStringResource(R.string.p2p_pay_tab_tag), EditContactFragment.class, b);
    }


}
