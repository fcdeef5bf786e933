/*
 * Touch listener for CheckDepositFragment. On finger release over a non-clickable view it calls
 * performClick itself, and it refreshes button visibility on every touch event.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class TouchClickListener implements View.OnTouchListener
{
    public final CheckDepositFragment fragment;


    public TouchClickListener(final CheckDepositFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final boolean onTouch(final View view, final MotionEvent event) // @formatter:off
    {
        final CheckDepositFragment fragment = this.fragment;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !view.isClickable())
        {
            view.performClick();
        }
        fragment.updateButtonVisibility();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
