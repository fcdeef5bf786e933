/*
 * Stages a transaction from the MCWFragment's amount and accountId when the save control is
 * tapped. A successful stage tracks the MCW_AT_ATM state and posts an MCWActionEvent on the
 * feature store for its subscribers. A failed stage shows a McwDialogFragment with a failure
 * message and one OK button.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.McwDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

import events.MCWActionEvent;
import app.banking.McwTransactionManager;
import tracking.AnalyticsTracker;

/**
 * Click listener for the save action of {@link MCWFragment}
 */
public final class MCWSaveClickListener implements View.OnClickListener {
    public final MCWFragment fragment;

    public MCWSaveClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MCWFragment mcwFragment = fragment;
        // stageMcwTransaction's boolean result alone picks the branch, so amount and accountId
        // must already be set on the fragment.
        if (McwTransactionManager.stageMcwTransaction(mcwFragment.amount, mcwFragment.accountId)) {
            AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM);
            Utils.getFeatureStore().post(new MCWActionEvent());
        } else {
            String message = Utils.getStringResource(R.string.mcw_transaction_save_failed);
            String positiveButtonTitle = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
            // The OK button carries a DialogConfirmationEvent with id 3, so whoever receives it
            // can tell which confirmation it came from.
            final int confirmationId = 3;
            DialogConfirmationEvent confirmationEvent = new DialogConfirmationEvent(confirmationId);
            McwDialogFragment dialog = new McwDialogFragment();
            Bundle args = new Bundle();
            // Title, negative and neutral entries are set to null, leaving OK as the only labelled
            // button.
            args.putString("MCW_TITLE", null);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", positiveButtonTitle);
            args.putParcelable("MCW_POSITIVE_EVENT", confirmationEvent);
            args.putString("MCW_NEGATIVE_LABEL", null);
            args.putParcelable("MCW_NEGATIVE_EVENT", null);
            args.putString("MCW_NEUTRAL_LABEL", null);
            args.putParcelable("MCW_NEUTRAL_EVENT", null);
            dialog.setArguments(args);
            // Not cancelable, so the back key or a tap outside cannot dismiss it and the user must
            // press OK.
            dialog.setCancelable(false);
            dialog.show(mcwFragment.fragmentManager, MCWFragment.class.getSimpleName());
        }
    }
}
