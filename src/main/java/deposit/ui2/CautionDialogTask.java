/*
 * Runnable that shows an alert with an empty title, the given message, a caution icon tinted with
 * the theme's warning color, and one OK button. It builds and shows a new dialog each time it
 * runs.
 */
package deposit.ui2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.DepositHistoryActivity;

public final class CautionDialogTask implements Runnable {
    public final String title;
    public final Context context;
    public final String message;

    public CautionDialogTask(final DepositHistoryActivity context, final String message) {
        this.message = message;
        this.title = "";
        this.context = context;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(ViewUtils.tintDrawable(context, R.drawable.rdc_caution,
               ThemeColors.ThemeHolder.shared.resolveWarningColor(context)));
        // Back presses and outside touches do not close the dialog. Only the OK button does,
        // through DismissClickListener.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.rdc_ok),
          new DismissClickListener()); builder.create().show();
    }
}
