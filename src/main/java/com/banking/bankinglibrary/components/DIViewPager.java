/*
 * A ViewPager whose swiping can be switched off: while pagingEnabled is false it neither
 * intercepts nor handles touch events, so child views still receive them and the pages cannot be
 * dragged. Paging starts enabled in both constructors.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * View Pager is a simple extension of ViewPager which overrides onInterceptTouchEvent allow
 * turning on and off swipe locking as needed.
 */
public class DIViewPager extends ViewPager {
    public boolean pagingEnabled;

    public DIViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public DIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        // Returning false leaves the event unhandled by the pager.
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean value) {
        this.pagingEnabled = value;
    }
}
