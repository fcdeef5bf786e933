package wearsettings;

import android.content.DialogInterface;

/** Button of a wear settings dialog that only closes the dialog; the setting stays as it is. */
public final class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
