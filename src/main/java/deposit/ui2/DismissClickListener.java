/*
 * Dialog button listener that closes the dialog it belongs to, whichever button was pressed.
 */
package deposit.ui2;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        dialog.dismiss();
    }
}
