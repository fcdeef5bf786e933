package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts {@link com.banking.bankinglibrary.activities.fragment.AddIntraFIRecipientFragment}, the web
 * page where the user adds another member as a transfer recipient. Started for a result by the
 * transfer and recurring transfer screens, which reload their recipients afterwards.
 */
public class AddIntraFIRecipientActivity extends IFSActivityController
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupContentLayout(R.layout.add_intra_fi_recipient_activity_layout, false, new int[]{
                R.id.fragment_add_intra_fi_recipient
        });
    }
}
