/*
 * Opens the account detail screen when a custom tab action button broadcast carries action source
 * 1, and passes that source on to the activity.
 */
package com.banking.bankinglibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.activities.AccountDetailActivity;

/**
 *This class represents Broadcast receiver for Intents received for Actionbuttons on Chrome CustomTabs
 */
public class CustomTabsActionBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which fails the check below, so nothing is started.
        int source = intent.getIntExtra("com.banking.utils.ACTION_SOURCE",-1);
        if(1 ==source){
            Utils.logIfEnabled();
            Intent showAccount = new Intent(context, AccountDetailActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            showAccount.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showAccount.putExtra("com.banking.utils.ACTION_SOURCE", source);
            context.startActivity(showAccount);
        }
    }
}
