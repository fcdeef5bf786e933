/*
 * RecyclerView decoration that draws one shared divider drawable under every visible child,
 * spanning the list's width inside its horizontal padding.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import compat.PermissionCompat;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;

    public DividerItemDecoration(FragmentActivity appCompatActivity, int resId) {
        this.divider = PermissionCompat.DrawableResolver.getDrawable(appCompatActivity, resId);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // The divider starts below the child's bottom margin: a bottom of 200, a margin of 8
            // and a 2px drawable give bounds from y 208 to 210.
            int bottom = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin + childAt.getBottom();
            Drawable drawable = this.divider;
            // Bounds are reset before each draw because the same drawable instance is reused for
            // every child.
            drawable.setBounds(paddingLeft, bottom, width, drawable.getIntrinsicHeight() + bottom);
            drawable.draw(canvas);
        }
    }
}
