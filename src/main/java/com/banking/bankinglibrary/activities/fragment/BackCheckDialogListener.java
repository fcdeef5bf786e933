/*
 * Holds the help click listener and camera mode for the back-of-check tutorial dialog's callback.
 * HelpClickListener creates a new one each time it opens that dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.activities.fragment.dialogFragments.MisnapCheckBackTutorialDialog;

public final class BackCheckDialogListener implements MisnapCheckBackTutorialDialog.Callback {
    public final HelpClickListener helpClickListener;
    public final int cameraMode;

    public BackCheckDialogListener(HelpClickListener helpClickListener, int cameraMode) {
        this.helpClickListener = helpClickListener;
        this.cameraMode = cameraMode;
    }
}
