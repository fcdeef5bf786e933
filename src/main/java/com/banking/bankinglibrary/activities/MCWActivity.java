/*
 * Hosts the mobile cash withdrawal flow in an MCWFragment captured by onAttachFragment, which the
 * back key, touch, logout and fragment-update paths all read. When the fragment's state is 1, both
 * logout and fragment updates stage its amount and account before passing on. The activity sits on
 * the feature store's event bus only between onResume and onPause, so onExit and onProceed fire
 * only while it is in front.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWFragment;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import events.DialogCancelledEvent;
import events.MCWActionEvent;
import app.banking.PreferenceStore;
import app.banking.McwTransactionManager;
import tracking.AnalyticsTracker;

@Deprecated
public class MCWActivity extends IFSActivityController {

	/**
	 * Set in onAttachFragment; the touch, key and logout paths dereference it, so they need the
	 * fragment attached first.
	 */
	public MCWFragment mcwFragment;
	/**
	 * Pairs each register on the feature store with exactly one unregister.
	 */
	public boolean registered2;

	public final McwTransactionManager mcwHelper = new McwTransactionManager();

	@Override
	public final StaticNavigationItem getNavigationItem() {
		return StaticNavigationItem.MOBILE_CASH;
	}

	@Override
	public final void notifyFragmentsUpdated() {
		// State 1 stages the fragment's amount and account. MCW_TRANSACTION_SAVED is tracked only
		// when staging returns true, and super runs either way.
		if (1 == mcwFragment.state) {
			if (mcwFragment.pelnoViaHelper.stageMcwTransaction(mcwFragment.amount, mcwFragment.accountId)) {
				AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_SAVED);
			}
		}
		super.notifyFragmentsUpdated();
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN with an EditText focused, a touch outside its on-screen rectangle clears
		// focus and hides the keyboard. Example: with the field at (0,100)-(500,200), a touch at
		// (250,400) falls outside, so the keyboard is hidden. The event always continues to super.
		BaseFragment baseFragment = mcwFragment;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focusedView = null;
			boolean editTextFocused;
			if ((baseFragment.getActivity() != null ? baseFragment.getActivity().getCurrentFocus() : null) != null) {
				editTextFocused = (baseFragment.getActivity() != null ? baseFragment.getActivity().getCurrentFocus() : null) instanceof EditText;
			} else {
				editTextFocused = false;
			}
			if (editTextFocused) {
				if (baseFragment.getActivity() != null) {
					focusedView = baseFragment.getActivity().getCurrentFocus();
				}
				// Hide the keyboard when touching outside the focused text field
				Rect rect = new Rect();
				focusedView.getGlobalVisibleRect(rect);
				if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					focusedView.clearFocus();
					((InputMethodManager) baseFragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void onLogoutRequested(int memberSince) {
		// Same staging as notifyFragmentsUpdated, done before the parent handles logout.
		if (1 == mcwFragment.state) {
			if (mcwFragment.pelnoViaHelper.stageMcwTransaction(mcwFragment.amount, mcwFragment.accountId)) {
				AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_SAVED);
			}
		}
		super.onLogoutRequested(memberSince);
	}

	@Override
	public final void onAttachFragment(Fragment fragment) {
		// Only the fragment with the mobile cash account id is kept.
		if (R.id.fragment_mobile_cash_account == fragment.getId()) {
			mcwFragment = (MCWFragment)fragment;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setColorEnabled(!isLocked);
		actionBarWrapper.setBackEnabled(0);
		handleRequest(0);

		setupContentLayout(R.layout.mcw_activity, false, new int[] {R.id.fragment_mobile_cash_account});

		Utils.markFeatureKnown("mcw_feature");
		AnalyticsTracker.attachActivity(this);
	}

	@Subscribe
	public void onExit(DialogCancelledEvent event) {
		// A cancelled dialog closes the screen unless it was opened as a locked bottom navigation
		// item.
		if (!isLocked) {
			finish();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed by fragment state and always returns false. Example: state 0 with amount
		// 20.0 sets state 99 and calls onMCWCancel; state 0 with amount 0 finishes; state 1 saves
		// through onMCWSave; any other state finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			switch (mcwFragment.state) {
				case 0:
					if (0.0f < mcwFragment.amount) {
						// Redisplay confirmation dialog
						mcwFragment.state = 99;
						mcwFragment.onMCWCancel(null);
					}
					else {
						// Dismiss whole activity
						mcwFragment.finishActivity();
					}
					break;
				case 1:
					mcwFragment.onMCWSave(null);
					break;
				default:
					mcwFragment.finishActivity();
			}
			return false;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void onPause() {
		// Analytics is detached and the bus registration dropped before super.onPause().
		AnalyticsTracker.detachActivity();
		if (registered2) {
			registered2 = false;
			Utils.getFeatureStore().unregister(this);
		}
		super.onPause();
	}

	@Subscribe
	public void onProceed(MCWActionEvent event) {
		// The QR setup screen replaces this one, which finishes after starting it.
		Intent ui = new Intent(this, MCWQRSetupActivity.class);
		startActivity(ui);
		finish();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (!registered2) {
			Utils.getFeatureStore().register(this);
			registered2 = true;
		}
		AnalyticsTracker.trackSection(IfsAppSection.MCW);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Drop any scan timeout flag left in the stored MCW session
		PreferenceStore tx = mcwHelper.getMcwSession();
		if (tx != null) {
			tx.remove("KEY_MCW_SCAN_TIMED_OUT");
		}
	}
}
