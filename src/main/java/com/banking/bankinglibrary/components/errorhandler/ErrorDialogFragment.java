/*
 * Shows an ErrorStatus as a non-cancelable alert with a single OK button. createWithStatus copies
 * the resolved title text, the message and the action into the fragment arguments. onCreateDialog
 * reads those arguments back and uses the backend-error title and message when they are absent.
 * Pressing OK passes the stored action to the listener, if one is set, and then dismisses the
 * dialog.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

public class ErrorDialogFragment extends DialogFragment {

  /**
   * Held only in this field, not in the arguments bundle, so a fragment the system re-creates has
   * no listener.
   */
  public ActionListener listener;

  public static ErrorDialogFragment createWithStatus(
          ErrorStatus status,
          ActionListener listener
  ) {
    ErrorDialogFragment fragment = new ErrorDialogFragment();
    fragment.listener = listener;
    fragment.setCancelable(false);
    fragment.setArguments(new Bundle());
    // With a null status or container only an empty bundle is set, and onCreateDialog
    // falls back to the default title and message.
    if (status != null && status.container != null) {
      ErrorStatusContainer errorStatusContainer = status.container;
      Bundle arguments = new Bundle();
      arguments.putString(
              "extra_title",
              Utils.getStringResource(errorStatusContainer.titleResId)
      );
      arguments.putString(
              "extra_message",
              errorStatusContainer.getMessage()
      );
      arguments.putSerializable(
              "extra_action",
              status.action
      );
      fragment.setArguments(arguments);
    }
    return fragment;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    String title = getArguments().getString(
            "extra_title",
            getResources().getString(R.string.AlertTitle_BackendServerError)
    );
    String message = getArguments().getString(
            "extra_message",
            getResources().getString(R.string.AlertMessage_BackendServerError)
    );
    // Without a status the action is null, and the listener receives null.
    ErrorStatus.Action action = (ErrorStatus.Action) getArguments()
            .getSerializable("extra_action");
    View confirmationView =
            LayoutInflater.from(getActivity()).inflate(R.layout.confirmation_dialog_fragment_layout, null);
    TextView confirmMessage = confirmationView.findViewById(R.id.message);
    confirmMessage.setText(message);
    final FragmentActivity context = getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setPositiveButton(
            Utils.getStringResource(R.string.AlertButton_OK),
            (dialog, which) -> {
              if (listener != null) {
                listener.onActionSelected(action);
              }
              dismiss();
            }
    );
    builder.setTitle(title);
    builder.setView(confirmationView);
    // Both the builder and the dialog refuse back-press and outside-touch cancelling, so OK is the
    // only way to close the alert.
    builder.setCancelable(false);
    Dialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  public interface ActionListener {
    void onActionSelected(ErrorStatus.Action action);
  }
}
