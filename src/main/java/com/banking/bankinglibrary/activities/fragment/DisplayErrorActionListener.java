package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.core.commands.DeleteScheduledTransfersCommand;
import app.accounts.details.ScheduleTransferItem;

/**
 * Confirm button of the scheduled transfers list's remove/cancel alert (kind 1): closes the alert
 * and deletes the selected scheduled transfer, by the command path or the legacy request path
 * (request code 1069 either way).
 */
public final class DisplayErrorActionListener implements DialogInterface.OnClickListener
{
    public final ScheduledTransferFragment fragment;
    public final int kind;


    public DisplayErrorActionListener(final ScheduledTransferFragment fragment, final int kind)
    {
        this.fragment = fragment;
        this.kind = kind;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        fragment.clearDialogState();
        final ScheduleTransferItem item = fragment.selectedItem;
        // Without a selected row there is nothing to delete, so no request is sent.
        if (null == item || TextUtils.isEmpty(item.getId())) { return; }
        final String subscriptionId = item.getId();

        if (Utils.isEpoxyEnabled()) {
            DeleteScheduledTransfersCommand command =
                    new DeleteScheduledTransfersCommand(fragment.requireContext(), subscriptionId, fragment);
            fragment.executeCommand(command, R.string.loading_delete_srt_message, 1069);
        }
        else {
            ScheduledTransferInfoObj so = new ScheduledTransferInfoObj(BaseRequestCreator.REQUEST_DELETE_SCHEDULED_TRANSFER);
            so.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
            so.setFICustomerId(SessionManager.getInstance().productGuid);
            so.setSubscriptionId(subscriptionId);
            fragment.sendRequestOptional(so, false);
        }
    }
}
