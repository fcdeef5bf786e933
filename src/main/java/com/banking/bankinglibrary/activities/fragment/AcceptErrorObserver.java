/*
 * Observes a Boolean failure flag for a bill pay disclosures screen. When the flag turns true, it
 * opens a dismiss-only error dialog in that screen's activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import androidx.lifecycle.Observer;

import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;

/**
 * Shows the error dialog when accepting a bill pay disclosure failed (NS 1101).
 */
public final class AcceptErrorObserver implements Observer<Boolean> {
    public final BillPayDisclosuresFragment fragment;
    public final int code;

    public AcceptErrorObserver(BillPayDisclosuresFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onChanged(Boolean failed) {
        // A false or null value shows nothing, and neither does a fragment with no activity, since
        // the dialog needs that activity's fragment manager.
        if (Boolean.TRUE.equals(failed) && fragment.getActivity() != null) {
            // The status pairs the DISMISS action with an empty container, and no action listener
            // is passed.
            ErrorDialogFragment.createWithStatus(new ErrorStatus(ErrorStatus.Action.DISMISS, new ErrorStatusContainer()), null)
                    .show(fragment.getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }
}
