/*
 * Turns horizontal flings on a ListView into swipe-left or swipe-right calls for the row under the
 * fling's starting point. Every touch event goes to a GestureDetector. Its inner listener filters
 * the fling and finds the row with findChildAt. It then asks the SwipeListener through canSwipe
 * before calling onSwipeLeft or onSwipeRight.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;

public final class FlingTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final SwipeListener listener;
    public final ListView listView;

    public FlingTouchListener(ListView listView, SwipeListener swipeListener) {
        this.gestureDetector = new GestureDetector(listView.getContext(), new FlingGestureListener(listView.getContext()));
        this.listView = listView;
        this.listener = swipeListener;
    }

    /**
     * Converts screen coordinates to list-relative ones, then returns the first visible child
     * whose hit rect holds the point, or null. For example, a list at screen (0,300) and a raw
     * point of (50,420) tests (50,120).
     */
    public final View findChildAt(float rawX, float rawY) {
        Rect rect = new Rect();
        int childCount = this.listView.getChildCount();
        int[] location = new int[2];
        this.listView.getLocationOnScreen(location);
        int relativeX = ((int) rawX) - location[0];
        int relativeY = ((int) rawY) - location[1];
        for (int index = 0; index < childCount; index++) {
            View childAt = this.listView.getChildAt(index);
            childAt.getHitRect(rect);
            if (rect.contains(relativeX, relativeY)) {
                return childAt;
            }
        }
        return null;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final int minFlingVelocity;

        public FlingGestureListener(Context context) {
            // The platform minimum fling speed scaled for this display, in pixels per second,
            // compared against velocityX.
            this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        }

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // The down event must be claimed; otherwise the detector reports false for it, onTouch
            // passes that back, and the rest of the gesture is not delivered here.
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            float x = motionEvent2.getX() - motionEvent.getX();
            float y = motionEvent2.getY() - motionEvent.getY();
            // Only mostly horizontal flings that are long and fast enough count
            if (!(Math.abs(x) / 4.0f > Math.abs(y) && Math.abs(x) > 100.0f && Math.abs(velocityX) > ((float) this.minFlingVelocity))) {
                return false;
            }
            View view;
            // Example: dx -150 and dy 30 pass (37.5 > 30 and 150 > 100, given enough speed) and go
            // left, while dx 150 and dy 40 fail because 37.5 is not above 40. Both branches look
            // up the row at the down event's raw position, not at the end point.
            if (x > 0.0f) {
                view = findChildAt(motionEvent.getRawX(), motionEvent.getRawY());
                if (view != null && FlingTouchListener.this.listener.canSwipe(view)) {
                    FlingTouchListener.this.listener.onSwipeRight(view);
                }
            } else {
                view = findChildAt(motionEvent.getRawX(), motionEvent.getRawY());
                if (view != null && FlingTouchListener.this.listener.canSwipe(view)) {
                    FlingTouchListener.this.listener.onSwipeLeft(view);
                }
            }
            // Any qualifying fling is reported as handled, even when no row is found or canSwipe
            // refuses it.
            return true;
        }
    }

    /**
     * Implemented by the list's owner; canSwipe gates each row before either swipe callback is
     * made.
     */
    public interface SwipeListener {
        boolean canSwipe(View view);

        void onSwipeLeft(View view);

        void onSwipeRight(View view);
    }
}
