/*
 * Pins the header of the section at the top of a list by drawing a freshly created and bound
 * header view over the rows. onDrawOver takes the first child's position, headerPositionFor walks
 * back to its section header, and headerView creates, binds, measures and lays it out. A scan of
 * the visible children then pushes it up as the next header arrives. The adapter comes from the
 * list given at construction, while sizes come from the list being drawn.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header row of the section being scrolled pinned at the top of the list; the next
 * header pushes it up.
 */
public class SwipeItemDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView list;
    private final AccountSection.ItemTypeProvider provider;

    public SwipeItemDecoration(RecyclerView list, AccountSection.ItemTypeProvider provider) {
        this.list = list;
        this.provider = provider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final View top = parent.getChildAt(0);
        if (top == null) {
            return;
        }
        final int topPosition = parent.getChildAdapterPosition(top);
        if (topPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // With headers at 0 and 4 and position 2 at the top, headerPosition is 0; if no position
        // at or above the top is a header, nothing is drawn.
        final int headerPosition = headerPositionFor(topPosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        final View header = headerView(parent, headerPosition);
        if (header == null) {
            return;
        }
        float offset = 0f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            // Only another header whose top lies strictly between the list top and the pinned
            // header's height pushes: with a 60 px header and the next top at 25, offset is -35;
            // at 0, or at 60 or below, offset stays 0.
            if (position != headerPosition && position != RecyclerView.NO_POSITION
                    && provider.isHeaderAt(position) && child.getTop() > 0 && child.getTop() < header.getHeight()) {
                offset = child.getTop() - header.getHeight();
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    private int headerPositionFor(int position) {
        for (int p = position; p >= 0; p--) {
            if (provider.isHeaderAt(p)) {
                return p;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private View headerView(RecyclerView parent, int position) {
        final RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null) {
            return null;
        }
        final int type = adapter.getItemViewType(position);
        // A new holder is created and bound on each draw, so the pinned view shows the adapter's
        // current data for that position.
        final RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, type);
        adapter.bindViewHolder(holder, position);
        final View view = holder.itemView;
        // Sized to the list's width less its padding, with free height, and laid out at 0,0 so
        // drawing starts at the list top before the offset.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
        final int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        view.measure(childWidth, childHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
