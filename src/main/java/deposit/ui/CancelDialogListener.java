/*
 * Dialog button handler that reports the submitDepositCancel user event through EventManager and
 * then cancels the dialog.
 */
package deposit.ui;

import android.content.DialogInterface;

import com.alvetec.rdcframework.utility.EventManager;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        EventManager.sendEvent(EventManager.RDCUserEvents.submitDepositCancel);
        dialog.cancel();
    }
}
