/*
 * Relative layout that serves as the slide menu view. setupSlideMenu fills the activity's menu
 * grid from a shared NavigationHandler and attaches open and close animations chosen by screen
 * orientation. The grid click listener must be passed in through setGridClickListener before
 * setupSlideMenu, which copies it onto the handler. The menu-state and slider-listener methods
 * hold no state: the getter always returns false and the setters do nothing.
 */
package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.MenuAdapter;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.NavItem;
import app.banking.NavigationTabs;
import listeners.GridClickListener;
import navigation.NavigationHandler;
import slidemenu.SlideMenuView;
import slidemenu.SliderEventChangeListener;

public class MenuAnimationHelper extends RelativeLayout implements SlideMenuView {

	public GridClickListener gridClickListener;

	public MenuAnimationHelper(Context context) {
		super(context);
	}

	public boolean getMenuState() {
		return false;
	}

	public void setMenuState(boolean bool) {

	}
	
	public void setToDefaultState() {

	}

	public MenuAnimationHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuAnimationHelper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setGridClickListener(GridClickListener peekControllerActivity) {
		this.gridClickListener = peekControllerActivity;

	}

	@Override
	public final void setupSlideMenu(Activity activity) {

		// Both views come from the activity's layout, which must contain R.id.slidemenu and
		// R.id.logingrid; the grid is used unconditionally at the end.
		View menuBodyView = (View) activity.findViewById(R.id.slidemenu);
		GridView menuGrid = (GridView) activity
				.findViewById(R.id.logingrid);
		// Lazily creates the shared handler with the application context; later calls, from any
		// helper, reuse that instance.
		if (NavigationHandler.instance == null) {
			NavigationHandler.instance = new NavigationHandler(Utils.appContext);
		}
		NavigationHandler menu = NavigationHandler.instance;
		// Written on every setup, so the most recent caller's listener replaces any earlier one on
		// the shared handler.
		menu.gridClickListener = gridClickListener;
		MenuAdapter adapter = menu
				.getMenuAdapter(1006);
		// Both orientations load the same two animations and pass them, with this view and the
		// menu body, to listener objects that are not kept here; the two branches differ only in
		// the listener classes. Any other orientation value attaches no animation listeners but
		// still gets the adapter.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Animation menuCloseAnimation = AnimationUtils.loadAnimation(
					Utils.appContext, R.anim.slide_in_from_bottom);

			new MenuCloseAnimationListener(this, menuCloseAnimation,
					menuBodyView);

			Animation menuOpenAnimation = AnimationUtils.loadAnimation(
					Utils.appContext, R.anim.slide_out_to_bottom);
			new MenuOpenAnimationListener(this, menuOpenAnimation,
					menuBodyView);
			NavItem tab = NavigationTabs.billPayTab;

		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			Animation menuCloseAnimation = AnimationUtils.loadAnimation(
					Utils.appContext, R.anim.slide_in_from_bottom);

			new MenuBottomCloseAnimationListener(this, menuCloseAnimation,
					menuBodyView);

			Animation menuOpenAnimation = AnimationUtils.loadAnimation(
					Utils.appContext, R.anim.slide_out_to_bottom);
			new MenuBottomOpenAnimationListener(this, menuOpenAnimation,
					menuBodyView);
			NavItem tab = NavigationTabs.billPayTab;
		}

		menuGrid.setAdapter(adapter);

	}

	public void setSliderEventChangeListener(SliderEventChangeListener view) {

	}

}
