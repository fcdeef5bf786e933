package app.banking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple alert dialogs: a title, a message and one OK button.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows an alert with the given title and message string resources; the OK button calls
     * listener (may be null, the dialog then just closes). Nothing is shown once the activity
     * is finishing.
     */
    public static AlertDialog showAlertDialog(Context context, int titleRes, int messageRes,
                                              DialogInterface.OnClickListener listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * Shows an alert with the given title and message string resources and two buttons with the
     * given labels; each listener may be null (that button then just closes the dialog). Nothing
     * is shown once the activity is finishing.
     */
    public static AlertDialog showAlertDialog(Context context, int titleRes, int messageRes,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener,
                                              int positiveButtonRes, int negativeButtonRes) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(positiveButtonRes, positiveListener)
                .setNegativeButton(negativeButtonRes, negativeListener)
                .show();
    }
}
