/*
 * Dialog button handler that only cancels the dialog, reporting no event, unlike
 * CancelDialogListener.
 */
package deposit.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
