/*
 * Shows the check-back tutorial as a dialog with a message and a "got it" button. newInstance
 * stores an optional custom message in the arguments and an optional callback in a field. onCreate
 * picks the message, onCreateView fills the layout and wires the button, and onStart sizes the
 * window and sets accessibility focus. On "got it", a callback resets the camera fragment's ghost
 * image and capture flag; without one, a CheckBackTutorialClosedEvent goes to the default
 * EventBus.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BackCheckDialogListener;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityUtils;
import app.banking.DeviceCapabilities;
import events.CheckBackTutorialClosedEvent;
import org.greenrobot.eventbus.EventBus;

public class MisnapCheckBackTutorialDialog extends DialogFragment {
    public String message;
    /**
     * In practice this holds a BackCheckDialogListener, because the click handler casts it to that
     * type.
     */
    public Callback callback;
    public View gotItButton;

    /**
     * Marker for the object notified when the "got it" button is pressed.
     */
    public interface Callback {
    }

    /**
     * The callback lives only in a field, not in the arguments, so an instance the system
     * recreates has none and its button takes the EventBus path. The dialog is non-cancelable, so
     * only the button closes it.
     */
    public static MisnapCheckBackTutorialDialog newInstance(String message, BackCheckDialogListener callback) {
        MisnapCheckBackTutorialDialog dialog = new MisnapCheckBackTutorialDialog();
        if (callback != null)
            dialog.callback = callback;
        Bundle args = new Bundle();
        // An empty or null message leaves CUSTOM_TEXT out, so onCreate falls back to the default
        // text.
        if (!TextUtils.isEmpty(message))
            args.putString("CUSTOM_TEXT", message);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args.containsKey("CUSTOM_TEXT")) {
            message = args.getString("CUSTOM_TEXT");
        } else {
            // The default text formats the trimmed header string into print_mobile_deposit_only.
            String headerText = Utils.getStringResource(R.string.IFF_Header_Text).trim();
            message = Utils.getFormattedString(R.string.print_mobile_deposit_only,
                    headerText);
        }
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context mAct = getActivity();
        View rootView = inflater.inflate(R.layout.misnap_check_back_tutorial_dialog, container, false);
        Drawable mAddNoteDrawable = ResourcesCompat.getDrawable(mAct.getResources(), R.drawable.icon_alert_transfer_fee, null);
        // The icon is tinted with the alert color and placed at the start of the endorsement
        // header. If the drawable cannot be loaded, the header shows without an icon.
        if (null != mAddNoteDrawable) {
            mAddNoteDrawable.setColorFilter(ContextCompat.getColor(mAct, R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP);
            TextView textAdd = (TextView) rootView.findViewById(R.id.endorsement_header_id);
            textAdd.setCompoundDrawablesWithIntrinsicBounds(mAddNoteDrawable, null, null, null);
        }
        TextView modalMessageText = (TextView) rootView.findViewById(R.id.mobile_deposit_text);
        modalMessageText.setText(message);

        gotItButton = rootView.findViewById(R.id.btn_got_it);
        gotItButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // The cast requires callback to be a BackCheckDialogListener, which reaches
                    // the camera fragment through its help click listener.
                    BackCheckDialogListener listener = (BackCheckDialogListener) callback;
                    CameraFragment cameraFragment = listener.helpClickListener.fragment;
                    // Redraws the ghost guide for the current side and mode before capture
                    // resumes.
                    cameraFragment.updateGhostImage(cameraFragment.checkSide, listener.cameraMode);
                    cameraFragment.cameraPreview.takingPicture = false; // a tap may capture again
                } else {
                    // With no callback, subscribers on the default EventBus learn that the
                    // tutorial closed.
                    EventBus.getDefault().post(new CheckBackTutorialClosedEvent());
                }
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Phones get a full-screen window; tablets keep the theme's dialog size.
        if (!DeviceCapabilities.isTablet()) {
            Dialog dlg = getDialog();
            if (dlg != null) {
                Window window = dlg.getWindow();
                if (window != null) {
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setLayout(width, height);
                }
            }
        }
        //Set the accessibility focus on the "got it" button.
        if (gotItButton != null) {
            gotItButton.requestFocus();
        }
        // The endorsement-required announcement runs on every onStart, including returns from the
        // background.
        AccessibilityUtils.announce(getActivity(), Utils.getStringResource(R.string.deposit_endorsement_required));
    }
}
