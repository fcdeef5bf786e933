/*
 * Pads the no-payees view so its content sits near the vertical middle of the screen, measured
 * once after the existing-payee fragment's view is first laid out.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Point;
import android.view.Display;
import android.view.ViewTreeObserver;

public final class BillPayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BillPayExistingPayeeFragment fragment;

    public BillPayLayoutListener( BillPayExistingPayeeFragment src ) {
    this.fragment = src;
}

    @Override
    public final void onGlobalLayout() {
        final boolean visible = BillPayExistingPayeeFragment.showNoPayees;
        BillPayExistingPayeeFragment f = this.fragment;

        // Removing the listener first makes this a one-shot callback, so later layout passes keep
        // the padding set here.
        f.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Point display = new Point();
        Display disp = f.getActivity().getWindowManager().getDefaultDisplay();
        disp.getSize(display);

        int rootH = f.view.getMeasuredHeight();
        int offset = display.y - rootH;
        if (offset < 0) offset = 0;

        // Half the display height minus the screen space the root view leaves unused: a 2000
        // display and a 1800 root give offset 200 and top 800, while a root taller than the
        // display gives offset 0 and top 1000.
        int top = (display.y >> 1) - offset;
        f.noPayeesView.setPadding(0, top, 0, 0);
    }
}
