package deposit.ui2;

import android.content.DialogInterface;

/**
 * Closes the dialog whose button was pressed.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
