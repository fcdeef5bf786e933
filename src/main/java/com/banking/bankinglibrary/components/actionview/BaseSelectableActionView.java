package com.banking.bankinglibrary.components.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A view shown in the action bar that can be tapped: it inflates the layout of
 * {@link #getLayoutId()} into itself when it is built, so subclasses find their child views
 * right after the super constructor.
 */
public abstract class BaseSelectableActionView extends LinearLayout {

    public BaseSelectableActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    /** The layout of the action view. */
    public abstract int getLayoutId();
}
