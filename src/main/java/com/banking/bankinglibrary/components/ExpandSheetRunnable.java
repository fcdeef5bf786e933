/*
 * Runnable that switches the BottomSheetBehavior attached to a view to state 3,
 * BottomSheetBehavior.STATE_EXPANDED; from() throws if the view has no such behavior.
 */
package com.banking.bankinglibrary.components;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ExpandSheetRunnable implements Runnable {
    public final View view;

    public ExpandSheetRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        BottomSheetBehavior.from(view).setState(3);
    }
}
