package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import grid.CountryGridAdapter;

/**
 * Amount entry control that inflates a money field, a grid of quick buttons and an action button;
 * the layout depends on callerContext.
 */
public class CalculatorControl extends LinearLayout implements View.OnClickListener {

	/** The amount field */
	public MoneyControlTab amountField;

	/** The action button */
	public android.widget.Button actionButton;
	/** the caller context */
	public int callerContext = 1;

	/**
	 * Constructor.
	 * 
	 * @param context The Context of the calling activity.
	 * @param attrs The Attribute Set defining particular properties of this view from the layout xml.
	 */
	public CalculatorControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// readAttributes from xml file
		readAttributes(attrs);

		// readAttributes must run before inflateLayout, because callerContext selects which layout
		// is inflated.
		inflateLayout();
	}

	/**
	 * Constructor.
	 * 
	 * @param context The Context of the calling activity.
	 * @param attrs The Attribute Set defining particular properties of this view from the layout xml.
	 */
	public CalculatorControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// readAttributes from xml file
		readAttributes(attrs);

		inflateLayout();
	}

	/**
	 * Constructor.
	 * 
	 * @param context The Context of the calling activity.
	 */
	public CalculatorControl(Context context) {
		super(context);
		// With no attributes, callerContext stays 1 and the standard layout is used.
		inflateLayout();
	}

	/**
	 * reads attributes from the layout file
	 */
	public final void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.calculator);
		int count = ta.getIndexCount();
		for (int i = 0; i < count; ++i) {
			int attr = ta.getIndex(i);

			if (R.styleable.calculator_showButton == attr) {
				String caller = ta.getString(attr);
				try {
					// A missing or non-numeric showButton value gives 0, which selects the
					// schedule layout.
					callerContext = Integer.parseInt(caller);
				} catch (NumberFormatException e) {
					callerContext = 0;
				}
			}
		}
		// The TypedArray is recycled so it can be reused by the framework.
		ta.recycle();
	}

	/**
	 * this is where we inflate the layout and build the control from code
	 */
	public final void inflateLayout() {
		// The application context is used, so inflated views do not take the activity's theme.
		LayoutInflater inflater = LayoutInflater.from(Utils.appContext);
		View inflatedLayout;
		if (callerContext == 0)
			inflatedLayout = inflater.inflate(R.layout.moneycontroltab_for_schedule, null);
		else
			inflatedLayout = inflater.inflate(R.layout.moneycontroltab_layout, null);
		actionButton = inflatedLayout.findViewById(R.id.btn_Transfer);
		GridView moneyButtonGrid = inflatedLayout.findViewById(R.id.moneyGridLayout);
		amountField = inflatedLayout.findViewById(R.id.tfrAmntEditTxt);
		CountryGridAdapter countryGridAdapter = new CountryGridAdapter();
		moneyButtonGrid.setAdapter(countryGridAdapter);
		// The adapter keeps a reference back to this control, presumably for routing clicks.
		countryGridAdapter.calculatorControl = this;

		addView(inflatedLayout);
	}

	public int getCallerContext() {
		return callerContext;
	}

	/**
	 * catches the button clicks on the buttons that were added using the GridView
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();

		CountryGridAdapter.ItemHolder itemHolder = (CountryGridAdapter.ItemHolder) tag;

		// Both known item types throw a NullPointerException; other types are ignored.
		if (itemHolder.itemType == 0) {
			throw null;
		}
		else if (itemHolder.itemType == 1) {
			throw null;
		}
	}

	/**
	 * Sets the action button's click listener
	 */
	public void setActionButtonListener(OnClickListener listener) {
		if (listener != null) {
			actionButton.setOnClickListener(listener);
		}
	}

	/**
	 * set the text for the action button
	 */
	public void setActionButtonText(String text) {
		if (actionButton != null) {
			actionButton.setText(text);
		}
	}

	/**
	 * this is the amount entered for the transfer
	 */
	public void setAmount(String amount) {
		// Requires a successful inflate; amountField is not null-checked here.
		amountField.setAmount(amount);
	}

	public void setCallerContext(int callerContext) {
		if (this.callerContext != callerContext) {
			this.callerContext = callerContext;
			// The old layout is removed before re-inflating, so only the new one shows and the
			// fields point at its views.
			removeAllViews();
			inflateLayout();
			this.invalidate();
		}
	}

	/**
	 * maximum amount allowed for the transfer
	 */
	public void setMaxAmount(String amount) {
		amountField.setMaxAmount(amount);
	}
}
