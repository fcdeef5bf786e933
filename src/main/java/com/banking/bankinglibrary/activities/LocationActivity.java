/*
 * Runs the locations screen, whose map and list content lives in a LocationFragment reached
 * through the fragment field. onCreate first sends the user to DispAttributionActivity and
 * finishes when attribution is not done. Otherwise it picks a layout by login state and, on
 * tablets, swaps in a themed menu and a search text layout for the action bar. onActionRefresh
 * then finds the search field in the action bar's custom view and wires its listeners, so
 * typed-query search works only after a refresh. Header actions and the result for request 11111
 * drive the fragment and keep the header buttons in step through updateHeaderButtons.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import attribution.AttributionChecker;
import app.banking.DeviceCapabilities;
import locations.LocationScreen;
import tracking.AnalyticsTracker;
import app.session.SessionManager;

public class LocationActivity extends IFSActivityController {

	/**
	 * When true, finish() leaves the default transition in place instead of the fade.
	 */
	public boolean skipFadeTransition;
	/**
	 * Declared as LocationScreen, but every fragment-specific call casts it to LocationFragment,
	 * so it must hold one.
	 */
	public LocationScreen fragment;
	/**
	 * Stays null until onActionRefresh finds the field in the action bar's custom view.
	 */
	public EditText searchField;
	public Button searchThisAreaButton;

	@Override
	public final StaticNavigationItem getNavigationItem() {
		return StaticNavigationItem.LOCATIONS;
	}

	/**
	 * The current-location item is always visible and follows enableButtons. On a phone with a
	 * fragment, the list and map items are exclusive: with the list showing, only the map item is
	 * visible, and the reverse otherwise; the hidden one is also disabled. On a tablet or without
	 * a fragment, only the list item is touched, and both its visibility and its enabled state
	 * follow the flag. Example: on a phone with the list showing and enableButtons false, the map
	 * item is visible but disabled and the list item is hidden.
	 */
	public final void updateHeaderButtons(boolean enableButtons) {
		if (actionBarWrapper != null) {
			actionBarWrapper.setItemEnabled(R.id.app_header_currentlocation, enableButtons);
			actionBarWrapper.setItemVisible(R.id.app_header_currentlocation, true);
			if (fragment != null && !DeviceCapabilities.isTablet()) {
				if (((LocationFragment) fragment).listShown) {
					actionBarWrapper.setItemVisible(R.id.app_header_listlocation, false);
					actionBarWrapper.setItemEnabled(R.id.app_header_listlocation, false);
					actionBarWrapper.setItemVisible(R.id.app_header_maplocation, true);
					actionBarWrapper.setItemEnabled(R.id.app_header_maplocation, enableButtons);
				} else {
					actionBarWrapper.setItemVisible(R.id.app_header_listlocation, true);
					actionBarWrapper.setItemEnabled(R.id.app_header_listlocation, enableButtons);
					actionBarWrapper.setItemVisible(R.id.app_header_maplocation, false);
					actionBarWrapper.setItemEnabled(R.id.app_header_maplocation, false);
				}
			} else {
				actionBarWrapper.setItemEnabled(R.id.app_header_listlocation, enableButtons);
				actionBarWrapper.setItemVisible(R.id.app_header_listlocation, enableButtons);
			}
		}
	}

	@Override
	public final boolean onHeaderAction(int which) {
		// True for the three location items handled here; any other id takes the parent
		// controller's answer.
		boolean result = true;
		if (which == R.id.app_header_currentlocation) {
			if (fragment != null) {
				((LocationFragment) fragment).searchNearCurrentLocation();
				if (searchField != null) {
					searchField.getEditableText().clear();
				}
			}
		} else if (which == R.id.app_header_listlocation || which == R.id.app_header_maplocation) {
			// Like the current location branch, this one does nothing without a fragment.
			if (fragment != null) {
				fragment.resetToDefaultState();
			}
			// Runs even when fragment is null, so the header is refreshed with its buttons enabled
			// either way.
			updateHeaderButtons(true);
		} else {
			result = super.onHeaderAction(which);
		}
		return result;
	}

	@Override
	public final void finish() {
		// The transition override comes after super.finish(), and skipFadeTransition lets a caller
		// finish without the fade.
		super.finish();
		if (!skipFadeTransition) {
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 11111 is handled. RESULT_OK starts a current-location search and
		// empties the search field, any other result code closes the screen, and other request
		// codes are ignored.
		if (11111 == requestCode) {
			if (RESULT_OK == resultCode) {
				if (fragment != null) {
					((LocationFragment) fragment).searchNearCurrentLocation();
				}
				if (searchField != null) {
					searchField.getEditableText().clear();
				}
			}
			else {
				finish();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without completed attribution, the attribution screen is started and this one finished;
		// the return keeps the layout and action bar setup from running.
		if (!AttributionChecker.isAttributionDone(getApplicationContext())) {
			Intent dispAttributionIntent =
				new Intent(Utils.appContext, DispAttributionActivity.class);
			startActivity(dispAttributionIntent);
			finish();
			return;
		}
		// Logged-in sessions get the login variant of the map layout; both variants are set up
		// with the fragment_location id.
		setupContentLayout(SessionManager.getInstance().loggedIn ?
				R.layout.map_layout_login_activity : R.layout.map_layout_activity, false, new int[] {R.id.fragment_location});
		// When opened from the bottom navigation menu, the screen counts as locked, and the action
		// bar color is first disabled.
		isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setColorEnabled(!isLocked);
		if (DeviceCapabilities.isTablet()) {
			if (ColorContainer.getInstance().assetIsLight()) {
				actionBarWrapper.menuId = R.menu.ab_locations_tab_menu;
			} else {
				actionBarWrapper.menuId = R.menu.ab_locations_tab_menu_dark;
			}
			// refresh() runs only when the home-as-up layout actually changes, with
			// homeAsUpLayoutChanged telling the wrapper to rebuild it.
			if (actionBarWrapper.homeAsUpLayout != R.layout.ab_location_search_text_tab) {
				actionBarWrapper.homeAsUpLayout = R.layout.ab_location_search_text_tab;
				actionBarWrapper.homeAsUpLayoutChanged = true;
				actionBarWrapper.refresh();
			}
		}
		actionBarWrapper.setColorEnabled(true);

		//if available, let the map host request a transparent region.
		ViewGroup hostMapLayout = (ViewGroup) findViewById(R.id.mapHost);
		if (null != hostMapLayout) {
			hostMapLayout.requestTransparentRegion(hostMapLayout);
		}

		// Kept so that tapping the search field can hide this button.
		searchThisAreaButton = (Button) findViewById(R.id.search_this_area);
	}

	@Override
	public final void onPause() {
		super.onPause();
		AnalyticsTracker.detachActivity();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Analytics is attached on each resume and detached on each pause, with the LOCATIONS
		// state tracked on every resume.
		AnalyticsTracker.attachActivity(this);
		AnalyticsTracker.trackState(IfsAppState.LOCATIONS);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus is forwarded to the fragment as its visibility, but only when the fragment
		// with that id is a LocationFragment.
		Fragment uiFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_location);
		if (null != uiFragment && uiFragment instanceof LocationFragment)
			((LocationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_location)).onVisibilityChanged(hasFocus);
	}

	@Override
	public final void onActionRefresh() {
		// Looked up again on each refresh, so searchField and its listeners follow whatever custom
		// view the action bar holds at that moment.
		View actionView = actionBarWrapper.actionBar.getCustomView();
		if (actionView != null) {
			searchField = (EditText) actionView.findViewById(R.id.action_location_search_field);
			if (searchField != null) {
				searchField.setOnEditorActionListener(new SearchEditorActionListener());
				searchField.setOnClickListener(new HideSearchAreaClickListener());
				if (null != searchField) {
					searchField.setFocusable(true);
					searchField.setEnabled(true);
					searchField.setFocusableInTouchMode(true);
				}
			}
		}
	}

	/**
	 * Sends the field's text to the fragment's search and hides the soft keyboard when the action
	 * carries an Enter key event.
	 */
	public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			if (fragment != null) {
				LocationFragment locationFragment = (LocationFragment) fragment;
				// IME actions such as Search or Done can arrive with a null event; getKeyCode then
				// throws and the catch block runs the same search.
				try {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						locationFragment.search(view.getText().toString());
						((InputMethodManager) LocationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(LocationActivity.this.getWindow().getDecorView().getWindowToken(), 0);
					}
				} catch (Exception e) {
					// No key event available: search anyway
					locationFragment.search(view.getText().toString());
					((InputMethodManager) LocationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(LocationActivity.this.getWindow().getDecorView().getWindowToken(), 0);
				}
			}
			// Returning false leaves the editor action unconsumed, so the default handling still
			// runs after the search.
			return false;
		}
	}

	/**
	 * Tapping the search field hides the search-this-area button if it is showing; the button
	 * reference comes from onCreate.
	 */
	public final class HideSearchAreaClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (searchThisAreaButton.getVisibility() == View.VISIBLE) {
				searchThisAreaButton.setVisibility(View.GONE);
			}
		}
	}
}
