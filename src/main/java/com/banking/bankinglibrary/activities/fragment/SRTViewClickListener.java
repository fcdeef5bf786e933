/*
 * Sends result code 100 from the SRTViewFragment to its host when the view is tapped.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class SRTViewClickListener implements View.OnClickListener {
    public final SRTViewFragment fragment;

    public SRTViewClickListener(SRTViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendResultToHost(100);
    }
}
