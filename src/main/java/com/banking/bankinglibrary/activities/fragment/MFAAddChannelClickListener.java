/*
 * Click handler that hides MFAAddChannelFragment's country list, whichever view was clicked.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class MFAAddChannelClickListener implements View.OnClickListener
{
    public final MFAAddChannelFragment fragment;


    public MFAAddChannelClickListener(final MFAAddChannelFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v) {
        fragment.hideCountryList();
    }
}
