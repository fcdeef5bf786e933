/*
 * Confirms deletion of the scheduled transfer shown in SRTViewFragment. It dismisses the dialog
 * and, when the details view model has a subscription id, sends the delete in one of two ways
 * depending on Utils.isEpoxyEnabled: as a DeleteScheduledTransfersCommand run with a loading
 * message, or as a ScheduledTransferInfoObj request.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.core.commands.DeleteScheduledTransfersCommand;

public final class DeleteSrtClickListener implements DialogInterface.OnClickListener
{
    public final SRTViewFragment fragment;


    public DeleteSrtClickListener(final SRTViewFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) // @formatter:off
    {
        SRTViewFragment fragment = this.fragment;
        fragment.dismissDialog();
        final String subscriptionId = fragment.detailsViewModel.subscriptionId;
        // A null or empty subscription id sends nothing, but the dialog has already been
        // dismissed.
        if (TextUtils.isEmpty(subscriptionId)) { return; }

        // 1069 is the request code for deleting a scheduled transfer.
        if (Utils.isEpoxyEnabled()) {
            DeleteScheduledTransfersCommand command =
                    new DeleteScheduledTransfersCommand(fragment.requireContext(), subscriptionId, fragment);
            fragment.executeCommand(command, R.string.loading_delete_srt_message, 1069);
        }
        else {
            // The request carries the FIID normalized from the string resource, the customer id
            // from the session's productGuid, and the subscription id of the transfer being
            // deleted.
            ScheduledTransferInfoObj so = new ScheduledTransferInfoObj(BaseRequestCreator.REQUEST_DELETE_SCHEDULED_TRANSFER);
            so.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
            so.setFICustomerId(SessionManager.getInstance().productGuid);
            so.setSubscriptionId(subscriptionId);
            fragment.sendRequestOptional(so, false);
        }
    }
}
