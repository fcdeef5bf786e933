package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.accounts.details.ScheduleTransferItem;

/**
 * Dismiss button of the scheduled transfers list's remove/cancel alert (kind 1): closes the alert
 * and hides the remove action of the selected row again, keeping the scheduled transfer.
 */
public final class DeleteDisplayActionListener implements DialogInterface.OnClickListener
{
    public final ScheduledTransferFragment fragment;
    public final int kind;


    public DeleteDisplayActionListener(final ScheduledTransferFragment fragment, final int kind)
    {
        this.fragment = fragment;
        this.kind = kind;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        fragment.clearDialogState();
        final ScheduleTransferItem item = fragment.selectedItem;
        if (null != item) {
            fragment.setItemShowRemove(item, false, fragment.items.indexOf(item));
        }
    }
}
