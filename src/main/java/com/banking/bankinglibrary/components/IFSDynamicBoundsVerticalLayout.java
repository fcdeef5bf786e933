/*
 * Column counterpart of IFSDynamicBoundsLayout. onMeasure measures children from last to first, so
 * later children claim height first and each child gets only the height left after the ones below
 * it. It then records top offsets from the top padding downward. onLayout reads those offsets, so
 * it relies on measure having run before it.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stacks children top to bottom, each at the top offset worked out in onMeasure; all are placed at
 * the left padding.
 */
public class IFSDynamicBoundsVerticalLayout extends ViewGroup
{

	public IFSDynamicBoundsVerticalLayout(Context context)
	{
		super(context);
	}

	public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		final int childCount = getChildCount();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			View child = getChildAt(childIndex);

			final int topPos = ((LayoutParams) child.getLayoutParams()).offset;
			final int bottomPos = topPos + child.getMeasuredHeight();

			child.layout(getPaddingLeft(), topPos, getPaddingLeft() + child.getMeasuredWidth(), bottomPos);
		}
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, int heightMeasureSpec)
	{
		int sizeConstraint = MeasureSpec.getSize(heightMeasureSpec);
		sizeConstraint -= getPaddingTop();
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		// Despite their names, childHeight holds the left padding and feeds the width, and
		// childWidth sums the children's heights starting from the top padding.
		int childHeight = getPaddingLeft();
		int childWidth = getPaddingTop();

		int childMeasureWidth = 0;
		// The top padding is taken off above and the bottom padding in this expression; the size
		// never drops below zero.
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, sizeConstraint - getPaddingBottom()), mode);
		int childCount = getChildCount();

		// Worked case with zero padding: an AT_MOST height of 500 and three wrap_content children
		// each wanting 200. The last two get 200 each, leaving 100 for the first. The offsets are
		// 0, 100 and 300, and the total height is 500.
		for (int childIndex = childCount - 1; 0 <= childIndex; childIndex--) {
			View child = getChildAt(childIndex);
			// Every child gets the parent's unchanged width spec; only the height spec shrinks as
			// the loop goes.
			measureChild(child, widthMeasureSpec, childHeightMeasureSpec);
			childHeightMeasureSpec = MeasureSpec
			.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(childHeightMeasureSpec) - child.getMeasuredHeight()), mode);
			childMeasureWidth = Math.max(childMeasureWidth, child.getMeasuredWidth());
			childWidth += child.getMeasuredHeight();
		}

		int childTop = getPaddingTop();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			View child = getChildAt(childIndex);
			((LayoutParams) child.getLayoutParams()).offset = childTop;
			childTop += child.getMeasuredHeight();
		}

		final int totalHeight = Math.max(0, childWidth) + getPaddingBottom();
		// The width is the widest child plus the left and right padding.
		final int totalWidth = (childMeasureWidth + childHeight) + getPaddingRight();
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
	}

	@Override
	public final android.view.ViewGroup.LayoutParams generateLayoutParams(final android.view.ViewGroup.LayoutParams layoutParams)
	{
		// Only width and height are copied; offset is filled in by the next measure.
		return new LayoutParams(layoutParams.width, layoutParams.height);
	}

	@Override
	public final android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both dimensions.
		return new LayoutParams(-2, -2);
	}

	@Override
	public final android.view.ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {

		public int offset;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
