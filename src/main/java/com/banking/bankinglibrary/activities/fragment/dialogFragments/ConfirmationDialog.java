/*
 * Builds an AlertDialog with a custom title view, a message view and up to three buttons, all read
 * back from the fragment's argument Bundle. newInstance and Builder.build are the two ways to fill
 * that Bundle, and onCreateDialog reads the same string keys, so a key renamed in one place must
 * be renamed in all. Each button either cancels the dialog through CancelListener or posts its
 * event through ConfirmationClickListener, NeutralEventListener or RejectionEventListener. show
 * adds the fragment with its own transaction.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.tab.components.TextView;

/**
 * Reusable confirmation dialog fragment to display a title, message and up to 3 buttons:
 * The positive button, the neutral button and the rejection button.
 */
public class ConfirmationDialog extends DialogFragment {

    /**
     * Fills only the title, message, positive and negative entries. The neutral keys stay absent,
     * so no neutral button appears; the title flag defaults to true and the outside-touch flag
     * defaults to false. Unlike Builder.build, it leaves the fragment cancelable.
     */
    public static ConfirmationDialog newInstance(String title, String message, String positiveLabel,
                                                 DialogConfirmationEvent positiveEvent,
                                                 String rejectionLabel,
                                                 DialogRejectionEvent rejectionEvent) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        Bundle arguments = new Bundle();

        arguments.putString("ConfirmationDialogFragment_Title", title);
        arguments.putString("ConfirmationDialogFragment_Message", message);
        arguments.putString("ConfirmationDialogFragment_PositiveLabel", positiveLabel);
        arguments.putParcelable("ConfirmationDialogFragment_Positive_Event", positiveEvent);
        arguments.putString("ConfirmationDialogFragment_NegativeLabel", rejectionLabel);
        arguments.putParcelable("ConfirmationDialogFragment_Negative_Event", rejectionEvent);

        confirmationDialog.setArguments(arguments);

        return confirmationDialog;
    }

    public final void show(FragmentManager fragmentManager, String tag) {

        // A null manager makes the call a silent no-op, so the dialog simply never appears.
        if (fragmentManager != null) {
            FragmentTransaction confirmationFragmentTransaction = fragmentManager.beginTransaction();

            // Container id 0 adds the fragment without a view container, so it shows only as its
            // dialog window. The commit is asynchronous, so the dialog appears after this method
            // returns.
            confirmationFragmentTransaction.add(0, this, tag);
            confirmationFragmentTransaction.commit();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null, as it is for instances from newInstance or
        // Builder.build.
        String title = getArguments().getString("ConfirmationDialogFragment_Title");
        // A missing key reads as true, so dialogs from newInstance still show their title.
        boolean isTitleVisible = getArguments().getBoolean("ConfirmationDialogFragment_Title_VISIBILITY", true);
        String message = getArguments().getString("ConfirmationDialogFragment_Message");

        String positiveLabel = getArguments().getString("ConfirmationDialogFragment_PositiveLabel");
        DialogConfirmationEvent positiveEvent = getArguments().getParcelable("ConfirmationDialogFragment_Positive_Event");

        String neutralLabel = getArguments().getString("ConfirmationDialogFragment_NeutralLabel");
        DialogNeutralEvent neutralEvent = getArguments().getParcelable("ConfirmationDialogFragment_Neutral_Event");

        String rejectionLabel = getArguments().getString("ConfirmationDialogFragment_NegativeLabel");
        DialogRejectionEvent rejectionEvent = getArguments().getParcelable("ConfirmationDialogFragment_Negative_Event");

        boolean isCallBackOnOffScreenTouchEnabled = getArguments().getBoolean("ConfirmationDialogFragment_is_Cancellable", false);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.confirmation_dialog_fragment_layout, null);
        View customTitle = inflater.inflate(R.layout.confirmation_dialog_fragment_title_layout, null);

        // When the title is hidden, its text is never set; the view still goes to setCustomTitle
        // below but takes no space.
        if (!isTitleVisible) {
            customTitle.setVisibility(View.GONE);
        } else {
            ((TextView) customTitle.findViewById(R.id.title)).setText(title);
        }

        ((TextView) dialogView.findViewById(R.id.message)).setText(message);
        AlertDialog.Builder confirmationAlert = new AlertDialog.Builder(getActivity());
        confirmationAlert.setView(dialogView);

        confirmationAlert.setCustomTitle(customTitle);

        // All three buttons follow the same rule. An empty or null label means no button at all,
        // whatever the event; a label with a null event gives a button that only cancels; a label
        // with an event gives a button that posts it. For example, positiveLabel "OK" with
        // positiveEvent null adds an OK button wired to CancelListener.
        if (!TextUtils.isEmpty(positiveLabel) && positiveEvent == null) {
            confirmationAlert.setPositiveButton(positiveLabel, new CancelListener());
        } else if (!TextUtils.isEmpty(positiveLabel) && positiveEvent != null) {
            confirmationAlert.setPositiveButton(positiveLabel, new ConfirmationClickListener(positiveEvent));
        }

        // Both factories leave the neutral entries null, so this adds a button only when the
        // arguments were filled some other way.
        if (!TextUtils.isEmpty(neutralLabel) && neutralEvent == null) {
            confirmationAlert.setNeutralButton(neutralLabel, new CancelListener());
        } else if (!TextUtils.isEmpty(neutralLabel) && neutralEvent != null) {
            confirmationAlert.setNeutralButton(neutralLabel, new NeutralEventListener(neutralEvent));
        }

        if (!TextUtils.isEmpty(rejectionLabel) && rejectionEvent == null) {
            confirmationAlert.setNegativeButton(rejectionLabel, new CancelListener());
        } else if (!TextUtils.isEmpty(rejectionLabel) && rejectionEvent != null) {
            confirmationAlert.setNegativeButton(rejectionLabel, new RejectionEventListener(rejectionEvent));
        }

        Dialog dialog = confirmationAlert.create();
        // Both factories leave this false, so a touch outside the dialog never closes it. The back
        // key is governed separately by the fragment's cancelable flag.
        dialog.setCanceledOnTouchOutside(isCallBackOnOffScreenTouchEnabled);
        return dialog;
    }

    /**
     * Fields are public and are set directly before build(); only message is fixed at
     * construction. Any label left null yields no button.
     */
    public static final class Builder {

        public final String message;
        public DialogRejectionEvent negativeEvent;
        public DialogConfirmationEvent positiveEvent;
        public String title;
        public String positiveLabel;
        public String negativeLabel;

        public Builder(final String message) {
            this.message = message;
        }


        public final ConfirmationDialog build() {
            ConfirmationDialog confirmationDialog = new ConfirmationDialog();
            Bundle arguments = new Bundle();

            arguments.putString("ConfirmationDialogFragment_Title", title);
            arguments.putBoolean("ConfirmationDialogFragment_Title_VISIBILITY", true);
            arguments.putString("ConfirmationDialogFragment_Message", message);
            arguments.putString("ConfirmationDialogFragment_PositiveLabel", positiveLabel);
            arguments.putParcelable("ConfirmationDialogFragment_Positive_Event", positiveEvent);
            // Explicit nulls for the neutral entries mean a Builder dialog never has a neutral
            // button.
            arguments.putString("ConfirmationDialogFragment_NeutralLabel", null);
            arguments.putParcelable("ConfirmationDialogFragment_Neutral_Event", null);
            arguments.putString("ConfirmationDialogFragment_NegativeLabel", negativeLabel);
            arguments.putParcelable("ConfirmationDialogFragment_Negative_Event", negativeEvent);
            // Builder dialogs are fully modal: outside touches are ignored here, and
            // setCancelable(false) below also blocks the back key, so only a button can close
            // them.
            arguments.putBoolean("ConfirmationDialogFragment_is_Cancellable", false);

            confirmationDialog.setCancelable(false);
            confirmationDialog.setArguments(arguments);

            return confirmationDialog;
        }
    }
}
