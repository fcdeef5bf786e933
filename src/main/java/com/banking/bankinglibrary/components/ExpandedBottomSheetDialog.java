/*
 * BottomSheetDialog that opens fully expanded: after the normal show it looks up the sheet
 * container and posts an ExpandSheetRunnable, so the state change runs later on that view's queue
 * rather than inside show().
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ExpandedBottomSheetDialog extends BottomSheetDialog {
    public ExpandedBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public final void show() {
        super.show();
        View view = findViewById(R.id.design_bottom_sheet);
        view.post(new ExpandSheetRunnable(view));
    }

}
