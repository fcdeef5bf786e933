/*
 * Builds a non-cancelable AlertDialog from a layout holding tips text and an OK button, whose
 * click is handled by TutorialOkListener.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;

/**
 * Dialog showing MiSnap capture tips.  The auto or manual tips text is chosen
 * from the "help_side" argument.
 *
 */
public class MisnapTutorialDialog extends DialogFragment {

    /**
     * Listens for the tutorial button to be clicked.
     */
    public interface Listener {}

    /**
     * If set, this must be a FrontCheckDialogListener, since TutorialOkListener casts it to that
     * type.
     */
    public Listener listener;

    @Override
    public final void onCancel(DialogInterface dialog) {
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // help_side 0 selects the auto tips and any other value selects the manual tips. A missing
        // key reads as 0, which gives the auto tips.
        int captureMethod = getArguments().getInt("help_side");

        FragmentActivity activity = getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.misnap_tutorial_dialog, (ViewGroup)getView(), false);

        TextView text = (TextView) v.findViewById(R.id.misnap_tutorial_text);
        text.setText((captureMethod == 0) ? R.string.misnap_auto_tips : R.string.misnap_manual_tips);

        Button ok = (Button) v.findViewById(R.id.misnap_tutorial_ok_btn);
        ok.setOnClickListener(new TutorialOkListener(this));

        dialogBuilder.setTitle(null);
        dialogBuilder.setView(v);
        // Both the builder and the fragment are marked non-cancelable. The fragment flag is the
        // one applied to the dialog, so the back key cannot close it and only OK does.
        dialogBuilder.setCancelable(false);
        setCancelable(false);

        return dialogBuilder.create();
    }


}
