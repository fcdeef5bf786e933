/*
 * Lays children out in a single row, left to right in child order, with later children getting
 * first claim on the width. onMeasure measures from the last child back, giving each child only
 * the width that the later children left over. It then stores each child's left edge in its
 * LayoutParams offset. onLayout only reads those offsets, so it depends on a measure pass having
 * run first.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class IFSDynamicBoundsLayout extends ViewGroup
{

	public IFSDynamicBoundsLayout(Context context)
	{
		super(context);
	}

	public IFSDynamicBoundsLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public IFSDynamicBoundsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		final int childCount = getChildCount();
		for (int childIndex = 0; childIndex < childCount; childIndex++)
		{
			final View child = getChildAt(childIndex);
			final int leftPos = ((LayoutParams) child.getLayoutParams()).offset;
			final int rightPos = leftPos + child.getMeasuredWidth();
			// Each child's top edge is 0; only the horizontal position comes from the stored
			// offset.
			child.layout(leftPos, 0, rightPos, 0 + child.getMeasuredHeight());
		}
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
		// Worked case with zero padding: an AT_MOST width of 300 and two wrap_content children
		// wanting 120 and 200. The last child is measured first and gets 200, leaving 100, so the
		// first child is held to 100. The offsets are 0 and 100, and the measured width is 300.
		int sizeConstraint = MeasureSpec.getSize(widthMeasureSpec);
		sizeConstraint -= getPaddingRight();

		int mode = MeasureSpec.getMode(widthMeasureSpec);

		// childHeight only holds the top padding; the row height is this plus the tallest child
		// plus the bottom padding.
		int childHeight = getPaddingTop();
		int childWidth = getPaddingLeft();

		int childMeasureHeight = 0;

		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(sizeConstraint - getPaddingLeft(), mode);
		int childCount = getChildCount();

		for (int childIndex = childCount - 1; 0 <= childIndex; childIndex--)
		{
			View child = getChildAt(childIndex);
			measureChild(child, childWidthMeasureSpec, heightMeasureSpec);

			// The remaining size stops at zero if the children overflow.
			childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(childWidthMeasureSpec) - child.getMeasuredWidth()), mode);
			childMeasureHeight = Math.max(childMeasureHeight, child.getMeasuredHeight());

			childWidth += child.getMeasuredWidth();
		}

		int childLeft = getPaddingLeft();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			View child = getChildAt(childIndex);
			((LayoutParams) child.getLayoutParams()).offset = childLeft;
			childLeft += child.getMeasuredWidth();
		}
		final int totalWidth = Math.max(0, childWidth) + getPaddingRight();
		final int totalHeight = (childHeight + childMeasureHeight) + getPaddingBottom();
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
	}

	@Override
	public final android.view.ViewGroup.LayoutParams generateLayoutParams(final android.view.ViewGroup.LayoutParams layoutParams)
	{
		// Only width and height are copied; offset starts at 0 and is set by the next measure.
		return new LayoutParams(layoutParams.width, layoutParams.height);
	}

	@Override
	public final android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
