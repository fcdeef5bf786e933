package app.banking;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import tracking.AnalyticsTracker;
import host.DialogActionListener;

/**
 * <p/>
 * Purpose: Factory of native dialog windows This DialogFactory is a singleton
 * class which is used to obtain all necessary dialog window objects and handles
 * click events
 */
public final class DialogFactory {
    public static DialogFactory instance;

    /**
     * Shared by every dialog from this factory; the button listeners read it at click time, so the
     * latest assignment receives all actions.
     */
    public DialogActionListener callback;

    public static DialogFactory getInstance() {
        if (DialogFactory.instance == null) {
            // Lazy creation with no synchronization; it must be called from one thread, such as
            // the UI thread.
            DialogFactory.instance = new DialogFactory();
        }
        return DialogFactory.instance;
    }

    /**
     * Returns an instance of Dialog dependent on the type requested.
     * <p/>
     *
     * @param type       of dialog: 101 logout confirmation, 102 progress, 103 simple
     *                   message, 106 call confirmation, 113 start over of the sign-in
     * @param txtMessage message to be displayed in inflated dialog
     * @return native Android dialog window, or null for an unknown type or an
     * empty simple message
     */
    public final AlertDialog getDialog(final int type, final String title, final String txtMessage, final int titleRes,
                                 final int buttonRes, final boolean showPositiveButton, final int titleIconId,
                                 final Context activity) {
        // Build the dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflate the correct dialog window
        switch (type) {
            case 101:
        /*
        * Setup buttons for Log Out confirmation dialog.
        */
                AnalyticsTracker.trackState(IfsAppState.TRACK_LOGOUT_CONFIRMATION);
                builder.setMessage(Utils.getStringResource(R.string.Exit_confirmation_temp))
                        .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
                        .setPositiveButton(R.string.AlertButton_Yes, new LogoutConfirmListener(this))
                        .setNegativeButton(R.string.AlertButton_No, new LogoutCancelListener(this));
                break;
            case 113:
                // Back on a second-factor screen: starting over ends the sign-in as a logout (101) does.
                builder.setMessage(Utils.getStringResource(R.string.mfa_start_over_msg))
                        .setTitle(Utils.getStringResource(R.string.AlertTitle_Are_you))
                        .setPositiveButton(R.string.mfa_start_over, new LogoutConfirmListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new LogoutCancelListener(this));
                break;
            case 102:
                /*
                 * Build dialog that is meant to be used as a progress indicator,
                 * similar to ProgressDialog but it can't be canceled by the user
                 */
                return (titleRes > 0) ? buildProgressDialog(builder, Utils.getStringResource(titleRes), activity)
                        : buildProgressDialog(builder, Utils.getStringResource(R.string.Please_wait), activity);
            case 103:
                // An empty simple message produces no dialog; callers must handle null.
                if ((txtMessage == null) || (txtMessage.length() == 0)) {
                    return null;
                }

                // -1 selects the default OK label; any other value is used as a string resource.
                final int btnRes = (buttonRes == -1) ? R.string.AlertButton_OK : buttonRes;
                // The dialog cannot be cancelled by back, so its positive button is the only way
                // out.
                builder.setMessage(txtMessage).setTitle(title).setCancelable(false)
                        .setPositiveButton(btnRes, new OkButtonListener(this, showPositiveButton));
                // set the title icon if one was given
                if (titleIconId != -1) {
                    builder.setIcon(Utils.getDrawableResource(titleIconId));
                }
                break;
            case 106:
        /*
        * Setup the phone number and buttons for the call confirmation dialog.
        */
                final TextView tv = new TextView(activity);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                // Throws if the configuration or its phone entry is missing.
                tv.setText(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class))
                        .getPhone().getPhoneNumber());
                tv.setTextSize(18);
                tv.setMinimumWidth(220);
                builder.setView(tv);
                builder.setNegativeButton(Utils.getStringResource(R.string.ActionSheetButton_Cancel),
                        new CallCancelListener(this))
                        .setPositiveButton(Utils.getStringResource(R.string.ActionSheetButton_Call), new CallConfirmListener(
                                this));
                break;
            // Unknown types, including 104 and 105, yield null.
            default:
                return null;
        }
        /*
         * Supply caller with the new dialog window
         */

        return builder.create();

    }

    /**
     * The dialog {@code id} of a banking screen (see {@link #getDialog}): 101 logout / session
     * timeout, 102 progress, 103 the message of the screen's last error under its title.
     */
    public final AlertDialog buildDialog(final int id, final String title, final String message, final int requestId,
                                         final int httpStatus, final boolean timestampError, final int errorNumber,
                                         final Context activity) {
        return getDialog(id, title, message, -1, -1, true, -1, activity);
    }

    /**
     * Build the progress dialog. This is an adaptation from ProgressDialog that
     * cannot be dismissed via touch and doesn't have configurable progress
     * indicator.
     *
     */
    public static AlertDialog buildProgressDialog(final AlertDialog.Builder builder, final String msg,
                                                   final Context ctx) {
        // first, make sure there's valid text
        final String message = (msg != null) ? msg
                : Utils.getStringResource(R.string.Please_wait);
        // make the dialog not cancelable
        builder.setCancelable(false);
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated with no parent, since the dialog supplies the container through setView.
        final View v = inflater.inflate(R.layout.progress_layout, null);
        // set the content of the dialog
        builder.setView(v);
        final TextView tv = (TextView) v.findViewById(R.id.txt_message);
        // A layout without txt_message still yields a dialog, just without text.
        if (tv != null) {
            tv.setText(message);
        }
        final AlertDialog dialog = builder.create();
        return dialog;
    }
}
