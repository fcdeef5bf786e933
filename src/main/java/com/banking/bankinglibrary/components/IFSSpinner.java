package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.banking.bankinglibrary.activities.fragment.PRListSelectionListener;

import listeners.ItemSelectionListener;

/**
 * Spinner that forwards dialog item picks to a listener as well as making the usual selection.
 */
public class IFSSpinner extends Spinner {

	public ItemSelectionListener selectionListener;

	public IFSSpinner(Context context) {
		super(context);
	}

	public IFSSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IFSSpinner(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public ItemSelectionListener getSpinnerSelectionListener() {

		return selectionListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int position) {

		// The listener must be set and must be a PRListSelectionListener; otherwise a pick from
		// the dialog ends in a NullPointerException or a ClassCastException.
		super.onClick(dialogInterface, position);
		((PRListSelectionListener) selectionListener).onAccountSelected(position);
	}

	/**
	 * Set spinner selection listener.
	 *
	 * @param listener listener instance.
	 */
	public void setSpinnerSelectionListener(ItemSelectionListener listener) {

		selectionListener = listener;
	}
}
