package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

import events.NamedFlag;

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
        // registered before the page's fragment starts, which answers at once when no page is set
        Utils.getEventBus().register(this);
        setupContentLayout(R.layout.add_intra_fi_recipient_activity_layout, false, new int[]{
                R.id.fragment_add_intra_fi_recipient
        });
    }

    /**
     * The page's answer (posted by the fragment): a recipient added goes back to the caller as
     * result 3 with its id under "ADD_INTRA_FI_RECIPIENT_ID_KEY"; a failed add closes the page.
     */
    @Subscribe
    public void onRecipientAdded(NamedFlag result)
    {
        if (result.active) {
            Intent data = new Intent();
            data.putExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY", result.label);
            setResult(3, data);
        }
        finish();
    }

    @Override
    protected void onDestroy()
    {
        Utils.getEventBus().unregister(this);
        super.onDestroy();
    }
}
