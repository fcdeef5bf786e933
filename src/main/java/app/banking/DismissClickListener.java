package app.banking;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button was pressed.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button index (which) is ignored.
        dialogInterface.dismiss();
    }
}
