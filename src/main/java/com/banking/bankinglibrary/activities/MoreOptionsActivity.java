/*
 * Activity for the MORE navigation item. It builds MoreOptionsFragment itself and tells it whether
 * it was opened from the bottom-navigation bar, and it shows the bottom bar only when a session is
 * logged in. On resume it acts on a navigation key left pending in Utils, moving to that item
 * unless it is already current. The pending key is cleared when it matches the current key and
 * whenever this activity is destroyed.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MoreOptionsFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;
import tracking.AnalyticsTracker;

import java.util.Objects;

public class MoreOptionsActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        Bundle args = new Bundle();
        args.putBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", isLocked);
        // No container ids are passed, because the fragment is added by the manual transaction
        // below.
        setupContentLayout(R.layout.more_options_activity_layout, true, null);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // This is for main content area.
        MoreOptionsFragment moreOptions = new MoreOptionsFragment();
        moreOptions.setArguments(args);
        ft.replace(R.id.more_options_fragment, moreOptions, null);
        // The fragment is registered while the transaction is still uncommitted.
        registerFragment(moreOptions, R.id.more_options_fragment);
        ft.commit();
        SessionManager sessionManager = SessionManager.getInstance();
        // When not logged in, the bottom bar keeps the visibility its layout gave it and
        // handleRequest is skipped.
        if (sessionManager.loggedIn) {
            bottomNav.setVisibility(View.VISIBLE);
            handleRequest(0);
        }
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MORE;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Utils.pendingNavigationKey = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.MORE);
        // A pending key is acted on only for a logged-in session while Utils.initialized is false.
        if (Utils.pendingNavigationKey != null && SessionManager.getInstance().loggedIn
                 && !Utils.initialized) {
            String broadcastActivity = Utils.pendingNavigationKey;

            // If the pending key equals the current key, the pending key is just cleared. A
            // different key triggers navigation and stays set until onDestroy.
            if (!Objects.equals(broadcastActivity, Utils.currentNavigationKey)) {
                NavigationManager.navigate(this, NavigationManager.itemForKey(broadcastActivity), true);

            } else {
                Utils.pendingNavigationKey = null;
            }
        }
    }
}
