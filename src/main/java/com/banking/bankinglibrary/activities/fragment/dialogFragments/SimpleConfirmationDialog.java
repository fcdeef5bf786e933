/*
 * Builds a non-cancelable AlertDialog with a custom title view, a message view, an optional icon
 * and a single OK button, all read from arguments that newInstance fills. The button uses
 * ConfirmationEventListener, so it posts the event when one was given and otherwise only closes
 * the dialog. show adds the fragment with its own transaction.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Reusable simple dialog fragment to display a title, message and OK button,
 * with an optional title icon.
 */
public class SimpleConfirmationDialog extends DialogFragment {

    /**
     * Container id 0 adds the fragment without a view container, so it appears only as its dialog
     * window.
     */
    public static final int CONTAINER_ID = 0;

    public static SimpleConfirmationDialog newInstance(String title, @DrawableRes int titleIcon, String message, DialogConfirmationEvent confirmationEvent) {
        SimpleConfirmationDialog confirmationDialog = new SimpleConfirmationDialog();
        Bundle arguments = new Bundle();
        arguments.putString("ConfirmationDialogFragment_Title", title);
        arguments.putString("ConfirmationDialogFragment_Message", message);
        arguments.putInt("ConfirmationDialogFragment_Icon", titleIcon);
        arguments.putParcelable("ConfirmationDialogFragment_Event", confirmationEvent);
        // The OK label is resolved when newInstance runs and is stored as text, not as a resource
        // id.
        arguments.putString("ConfirmationDialogFragment_Button", Utils.getStringResource(R.string.AlertButton_OK));
        confirmationDialog.setArguments(arguments);

        return confirmationDialog;
    }

    /**
     * Shows the dialog.
     *
     * @param fragmentManager
     *            the fragment manager to get access to this dialogFragment.
     * @param tag
     *            of the dialogFragment.
     */
    public final void show(FragmentManager fragmentManager, String tag) {

        // fragmentManager must be non-null. The commit is asynchronous, so the dialog shows after
        // this method returns.
        FragmentTransaction confirmationFragmentTransaction = fragmentManager.beginTransaction();

        confirmationFragmentTransaction.add(CONTAINER_ID, this, tag);
        confirmationFragmentTransaction.commit();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("ConfirmationDialogFragment_Title");
        int titleIcon = getArguments().getInt("ConfirmationDialogFragment_Icon");
        String message = getArguments().getString("ConfirmationDialogFragment_Message");
        String button = getArguments().getString("ConfirmationDialogFragment_Button");
        // May be null, in which case ConfirmationEventListener posts nothing.
        DialogConfirmationEvent event = getArguments().getParcelable("ConfirmationDialogFragment_Event");

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.confirmation_dialog_fragment_layout, null);
        View customTitle = inflater.inflate(R.layout.confirmation_dialog_fragment_title_layout, null);
        ((TextView) customTitle.findViewById(R.id.title)).setText(title);
        ((TextView) v.findViewById(R.id.message)).setText(message);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCustomTitle(customTitle)
                .setView(v)
                .setCancelable(false)
                .setPositiveButton(button, new ConfirmationEventListener(event));
        // The fragment flag is the one applied to the dialog, so back presses do not close it and
        // only OK does.
        setCancelable(false);

        // A titleIcon of 0, the usual "no resource" value, skips the icon; any positive resource
        // id is set on the builder.
        if (titleIcon > 0) {
            dialog.setIcon(titleIcon);
        }

        return dialog.create();
    }
}
