/*
 * Click handler for MisnapTutorialDialog's OK button. It dismisses the dialog and, when a listener
 * is set, resets the camera fragment's ghost image and capture flag.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.activities.fragment.FrontCheckDialogListener;

/**
 * Listener for the tutorial 'OK' button.
 */
public final class TutorialOkListener implements View.OnClickListener {

    public final MisnapTutorialDialog dialog;

    public TutorialOkListener(MisnapTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            // The cast requires the dialog's listener to be a FrontCheckDialogListener.
            FrontCheckDialogListener listener = (FrontCheckDialogListener) dialog.listener;
            CameraFragment cameraFragment = listener.helpClickListener.fragment;
            // The ghost image is redrawn for the current side and mode before capture resumes.
            cameraFragment.updateGhostImage(cameraFragment.checkSide, listener.cameraMode);
            cameraFragment.cameraPreview.takingPicture = false; // a tap may capture again
        }
    }
}
