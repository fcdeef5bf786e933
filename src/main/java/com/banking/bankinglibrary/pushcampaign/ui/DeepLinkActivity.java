/*
 * Routes a launch intent from a transparent screen. A "stdLink" string extra is resolved through
 * NavigationManager to a navigation item and opened; without that extra, the intent's data URI
 * goes to WearDeepLinkHandler. While started, the activity is registered on the feature event bus,
 * and it finishes itself on stop or when a DeeplinkDialogEvent arrives.
 */
package com.banking.bankinglibrary.pushcampaign.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.WearDeepLinkHandler;

import org.greenrobot.eventbus.Subscribe;

public class DeepLinkActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean nonDeepLink;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_view);
        // ColorDrawable(0) is fully transparent, so only what the navigation or the handler opens
        // is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The flag is set only when the intent exists and carries a stdLink extra; that case takes
        // the navigation path below.
        if (getIntent() == null || getIntent().getStringExtra("stdLink") == null) {
            nonDeepLink = false;
        } else {
            nonDeepLink = true;
        }
        if (nonDeepLink) {
            Item item = NavigationManager.findItem(getIntent().getStringExtra("stdLink"));
            // An unknown "stdLink" is dropped without falling back to the URI handler, and this screen goes.
            if (item != null) {
                NavigationManager.navigate(this, item);
                return;
            }
            finish();
            return;
        }
        // Reached only when there is no stdLink; the data URI is handed over as the intent holds
        // it.
        new WearDeepLinkHandler(this).handleDeepLink(this, getIntent().getData());
    }

    @Override
    public final void onStart() {
        super.onStart();
        Utils.getFeatureStore().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        Utils.getFeatureStore().unregister(this);
        // Finishing on every stop closes this screen once the opened screen covers it, so it does
        // not stay behind on the back stack.
        finish();
    }

    @Subscribe
    public void onSSOFailureEvent(DeeplinkDialogEvent event) {
        finish();
    }
}
