/*
 * A LinearLayout that keeps a checked flag and exposes it as the state_checked drawable state, so
 * state-list drawables on it follow setChecked and toggle.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import android.widget.Checkable;

public class CheckableLayout extends LinearLayout implements Checkable {
	
	public static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
	};
	public boolean checked = false;
	
	public CheckableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final int[] onCreateDrawableState(int extraSpace) {

		// One extra slot is requested so mergeDrawableStates has room for state_checked.
		final int[] drawableState = 
    	super.onCreateDrawableState(extraSpace + 1);

    	if(checked) {
    		View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
   		}

    	return drawableState;
	}
	
	@Override
	public void setChecked(boolean checked) {
		// The drawable state is refreshed only when the value actually changes.
		if(checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}
}
