/*
 * Hosts remote check deposit as two swipeable tabs, Deposit and History, supplied by a PageAdapter
 * and linked to a themed TabLayout. Pager fragments are registered with the controller under their
 * page ids, both after recreation in onCreate and when refreshAccounts asks History to reload. A
 * TIN title bar, hidden at creation, is bound in onResume to the session's selected TIN deposit
 * account.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.session.SessionManager;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckHistoryFragment;
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.adapters.PageAdapter;
import com.banking.bankinglibrary.adapters.PageInfo;
import com.banking.bankinglibrary.components.TinTitleBar;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import theme.ThemeColors;

/**
 * DepositCheckActivity to display the available check deposit options for the Account(s).
 */

public class DepositCheckActivity extends IFSActivityController implements CheckDepositFragment.DepositCallback {

	/** Initial/default tab index */
	public static final int initialTabIndex = 0;

	@Override
	public final StaticNavigationItem getNavigationItem() {
		SessionManager sessionManager = SessionManager.getInstance();
		// Returns BMA_RDC when the session has a TIN account selected, and RDC otherwise.
		return sessionManager.tinAccountSelected ? StaticNavigationItem.BMA_RDC : StaticNavigationItem.RDC;
	}

	/** The TIN Title Bar. */
	public TinTitleBar tinTitleBar;

	@Override
	public final void refreshAccounts() {
		// Only a CheckHistoryFragment that the fragment manager already holds is re-registered and
		// asked for its history, so if that page has not been created yet, nothing is refreshed.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CheckHistoryFragment) {
				registerFragment((BankingFragment) fragment, R.id.checkhistory_fragment_id);
				((CheckHistoryFragment) fragment).requestHistory();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupContentLayout(R.layout.rdc_depositcheck_activity, false, null);

		// The flag is also stored in the inherited isLocked field, and the back button is hidden
		// when the screen was opened from the bottom navigation menu.
		boolean isFromBottomNavigationMenu = isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		// Toggle Title Bar
		actionBarWrapper.setBackButtonEnabled(!isFromBottomNavigationMenu);

		ViewPager checkDepositViewPager = findViewById(R.id.check_deposit_view_pager);

		TabLayout tabLayout = findViewById(R.id.common_tab_layout);
		tabLayout.setVisibility(View.VISIBLE);
		// The tab strip uses the theme primary color as its background and the accent color for
		// the indicator and selected text. Unselected text uses the overlay color derived from the
		// primary.
		tabLayout.setBackgroundColor(ThemeColors.getPrimaryColor());
		tabLayout.setSelectedTabIndicatorColor(ThemeColors.getAccentColor());

		tabLayout.setTabTextColors(Utils.getOverlayColor(ThemeColors.getPrimaryColor()), ThemeColors.getAccentColor());

		AppBarLayout.LayoutParams detailsNavBarLayoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
		detailsNavBarLayoutParams.setScrollFlags(5);

		PageAdapter adapter = new PageAdapter(this, getSupportFragmentManager());
		// The order of the pages sets the order of the tabs, so Deposit is at index 0, matching
		// initialTabIndex, and History follows. Each page carries the id later used to register
		// its fragment.
		adapter.pages.add(new PageInfo(R.id.deposit_fragment_id, null, CheckDepositFragment.class, Utils.getStringResource(R.string.RDC_tab_title_deposit)));
		adapter.pages.add(new PageInfo(R.id.checkhistory_fragment_id, null, CheckHistoryFragment.class, Utils.getStringResource(R.string.RDC_tab_title_history)));
		checkDepositViewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(checkDepositViewPager);
		tinTitleBar = new TinTitleBar(findViewById(R.id.check_deposit_tin_title_bar_layout));
		GenericClickListener titleBarClickListener = new GenericClickListener(this, 0);
		View titleBarView = tinTitleBar.getRootView();
		// The title bar starts hidden, and onResume only binds data to it without changing its
		// visibility.
		titleBarView.setVisibility(View.GONE);
		titleBarView.setOnClickListener(titleBarClickListener);

		// Register Fragments
		if (savedInstanceState != null) {
			// After recreation the fragment manager already holds the restored pager fragments, so
			// each one is registered again under its page's id. A fresh start skips this step.
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment instanceof CheckDepositFragment) {

					registerFragment((BankingFragment) fragment, R.id.deposit_fragment_id);
				} else if (fragment instanceof CheckHistoryFragment) {
					registerFragment((BankingFragment) fragment, R.id.checkhistory_fragment_id);
				}
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Exit the appstate:
		AnalyticsTracker.exitAppState();
	}

	@Override
	public final void onResume() {
		super.onResume();

		AnalyticsTracker.setCurrentActivity(this);

		SessionManager sessionManager = SessionManager.getInstance();
		// Binding needs both a selected TIN account and a non-null tinAccounts object, and
		// otherwise the title bar keeps its previous content.
		if (sessionManager.tinAccountSelected && sessionManager.tinAccounts != null) {
			tinTitleBar.bind(sessionManager.tinAccounts.getSelectedTINAccountForRDCIndexed());
		}
	}

	@Override
	public final boolean isBillPayScreen() {
		return true;
	}
}
