/*
 * A LinearLayout that shows the login slider's menu as a single row of buttons. readAttributes
 * takes the element count from XML when the view is built. showGrid must then be called with an
 * activity, after setGridClickListener, because it copies the listener into the shared
 * NavigationHandler at that moment. It inflates the grid layout into this container and chooses a
 * menu adapter by element count. It then adds a GridView, sized to exactly one row of buttons, to
 * the gridviewcontainer view.
 */
package com.banking.bankinglibrary.tab.components.slider;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import slider.SliderContainer;
import slider.SliderEventListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import navigation.NavigationHandler;

import listeners.GridClickListener;

import com.banking.bankinglibrary.adapters.MenuAdapter;

/**
 * This class displays the GridMenu for the Login slider element in the Tab mode.
 */
public class LoginGridContainer extends LinearLayout implements SliderContainer {

	public GridClickListener gridClickListener;
	public Activity activity;
	/**
	 * -1 means the attribute was absent or not a valid integer; any value other than 1, including
	 * -1, selects the multi-item menu in showGrid.
	 */
	public int numberOfElements = -1;
	public View handleImage;

	/**
	 * Constructor has the context
	 * 
	 * @param context
	 */
	public LoginGridContainer(Context context) {
		super(context);
	}

	public LoginGridContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public LoginGridContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public final void readAttributes(AttributeSet attrs) {

		// getIndexCount only covers attributes actually set in XML, so without numberofelements
		// the loop does nothing and the field keeps -1.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoginSliderElements);

		final int N = a.getIndexCount();
		String nofString;
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			if (R.styleable.LoginSliderElements_numberofelements == attr) {
				nofString = a.getString(attr);
				try {
					// A null or non-numeric value makes parseInt throw NumberFormatException,
					// which resets the count to -1 instead of failing inflation.
					numberOfElements = Integer.parseInt(nofString);
				} catch (NumberFormatException nfe) {
					numberOfElements = -1;
				}

			}
		}

		// Returns the TypedArray to the framework pool; it must not be read after this.
		a.recycle();
	}

	@Override
	public final void onAttachedToWindow() {
	}

	@Override
	public final void showGrid(Activity activity) {
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children are added directly to this container.
		inflater.inflate(R.layout.logingrid_layout, this, true);
		
		//Initialize the navigation handler
		if (NavigationHandler.instance == null) {
			// The handler is created once, with the application context, and then shared by every
			// caller.
			NavigationHandler.instance = new NavigationHandler(Utils.appContext);
		}
		
		NavigationHandler navigationHandler = NavigationHandler.instance;
		
		// Copied only now, so a listener set after showGrid never reaches the handler.
		navigationHandler.gridClickListener = gridClickListener;
		ViewGroup mgridParent = (ViewGroup) this.activity.findViewById(R.id.gridviewcontainer);
		GridView gridView = new GridView(this.activity);
		
		MenuAdapter adapter = null;
		
		// Exactly one element selects menu type 1004; every other count selects 1003.
		if (numberOfElements == 1) {
			adapter = (MenuAdapter) navigationHandler.displayMenuForType(1004);
		} else {
			adapter = (MenuAdapter) navigationHandler.displayMenuForType(1003);
		}

		int numberOfitems = adapter.getCount();
		// Each button is given one extra pixel, e.g. 3 items of 100 px give a 303 px row; the
		// height also gets one extra pixel.
		int lineItemWidth = ((int) this.activity.getResources().getDimension(R.dimen.login_slider_button_width) + 1)
				* numberOfitems;
		int lineItemHeight = (int) this.activity.getResources().getDimension(R.dimen.login_slider_button_height);
		mgridParent.addView(gridView, new LinearLayout.LayoutParams(lineItemWidth, lineItemHeight + 1));

		// One column per item keeps every button on a single row.
		gridView.setNumColumns(adapter.getCount());
		gridView.setAdapter(adapter);
	}

	public View getHandleImage() {
		return this.handleImage;
	}

	@Override
	public void setGridClickListener(GridClickListener gridClickListener) {
		this.gridClickListener = gridClickListener;
	}

	public boolean getMenuState() {
		return false;
	}

	public void setToDefaultState() {
	}

	public void setMenuState(boolean newState) {
	}

	public void setHandleImage(View imageHandle) {
		this.handleImage = imageHandle;
	}

	public void setSliderEventChangeListener(SliderEventListener slider) {
	}
}
