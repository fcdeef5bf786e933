/*
 * ItemTouchHelper callback that forwards item moves and swipes to an ItemTouchListener and lets
 * view holders implementing ItemTouchViewHolder react to selection and release. Long-press drag
 * and swipe stay off until dragEnabled or swipeEnabled is set. While a row is swiped, drawing goes
 * to the optional ItemSwipeListener, or else to a built-in fade-and-slide effect, and clearView
 * undoes the fade when the gesture ends.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import touch.ItemTouchListener;
import touch.ItemTouchViewHolder;

public final class SwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Receives accepted moves and completed swipes; it must be non-null, because onMove and
     * onSwiped call it directly.
     */
    public final ItemTouchListener delegate;
    /**
     * Optional; when it is null, onChildDraw uses the built-in swipe drawing.
     */
    public final ItemSwipeListener listener;
    /**
     * Both flags start false, so neither gesture can begin until the owner sets them.
     */
    public boolean swipeEnabled;
    public boolean dragEnabled;

    public SwipeCallback(ItemTouchListener itemTouchHelperContract, ItemSwipeListener itemSwipeListener) {
        this.delegate = itemTouchHelperContract;
        this.listener = itemSwipeListener;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The built-in swipe drawing lowers alpha, so it is restored to full here, while
        // super.clearView resets the default translation.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids: drag in all four directions, no swipe; lists: drag up/down, swipe start/end
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return 983055;
        }
        return 208947;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return this.dragEnabled;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Action state 1 is ItemTouchHelper.ACTION_STATE_SWIPE; drags and other states use the
        // default drawing.
        if (1 == actionState) {
            if (this.listener != null) {
                this.listener.onSwipeProgress(viewHolder, dX, actionState);
            } else {
                // Alpha falls linearly with distance: on a 400px row, a dX of -100 gives 0.75 and
                // a full-width swipe gives 0.
                float alphaValue = 1.0f - (Math.abs(dX) / ((float) viewHolder.itemView.getWidth()));
                View view = viewHolder.itemView;
                view.setAlpha(alphaValue);
                view.setTranslationX(dX);
            }
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolderTarget) {
        // The move is refused unless both holders have the same view type.
        if (viewHolder.getItemViewType() != viewHolderTarget.getItemViewType()) {
            return false;
        }
        // The delegate's answer tells ItemTouchHelper whether the move was carried out.
        return delegate.onItemMove(viewHolder, viewHolderTarget);
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 0 is ACTION_STATE_IDLE, reported when a gesture ends, so the holder is notified
        // only when a drag or swipe starts.
        if (actionState != 0 && (viewHolder instanceof ItemTouchViewHolder)) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is passed on exactly as ItemTouchHelper reports it, for example START or
        // END for list rows.
        delegate.onSwiped(viewHolder, direction);
    }

    /**
     * Takes over the visual feedback during a swipe, receiving the horizontal offset and action
     * state on each draw.
     */
    public interface ItemSwipeListener {
        void onSwipeProgress(RecyclerView.ViewHolder viewHolder, float dX, int actionState);
    }
}
