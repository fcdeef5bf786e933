/*
 * A scrolling-view behavior that also sets the child's bottom padding to the app bar's total
 * scroll range plus its current top offset. The padding is updated each time the dependency
 * changes.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    public AppBarLayout appBarLayout;
    public FixScrollingFooterBehavior() {}

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
    {
        if (appBarLayout == null)
        {
            // The first dependency is cached and used for every later call.
            appBarLayout = (AppBarLayout) dependency;
        }

        super.onDependentViewChanged(parent, child, dependency);
        // Example: a 200 px scroll range gives padding 200 when fully expanded (top 0) and 0 when
        // collapsed (top -200).
        int bottomPadding = appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
        boolean padChanged = bottomPadding != child.getPaddingBottom();
        if (padChanged) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomPadding);
            child.requestLayout();
        }

        // True only when the padding changed, telling CoordinatorLayout that the child was
        // affected.
        return padChanged;
    }
}
