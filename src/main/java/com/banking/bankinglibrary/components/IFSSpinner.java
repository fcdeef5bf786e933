/*
 * Spinner that reports the picked position to an ItemSelectionListener, as onAccountSelected, when
 * an item is picked through its dialog click handler. The listener can be set through the public
 * field or through the setter, and the getter returns whichever was set last.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import listeners.ItemSelectionListener;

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

		// A pick from the dialog is forwarded when a listener is set.
		super.onClick(dialogInterface, position);
		// The spinner's own handling has already run, so the listener sees the new selection.
		if (selectionListener != null) {
			selectionListener.onAccountSelected(position);
		}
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
