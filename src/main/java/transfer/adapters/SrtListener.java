package transfer.adapters;

import app.accounts.details.ScheduleTransferItem;

/**
 * Host of the scheduled transfer list: told when a row is clicked.
 */
public interface SrtListener {
    void onSRTItemClick(ScheduleTransferItem item);
}
