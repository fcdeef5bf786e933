/*
 * Holds the help click listener and camera mode given to the front-of-check tutorial dialog.
 * HelpClickListener creates a new one each time it opens that dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.activities.fragment.dialogFragments.MisnapTutorialDialog;

public final class FrontCheckDialogListener implements MisnapTutorialDialog.Listener {
    public final HelpClickListener helpClickListener;
    public final int cameraMode;

    public FrontCheckDialogListener(HelpClickListener helpClickListener, int cameraMode) {
        this.helpClickListener = helpClickListener;
        this.cameraMode = cameraMode;
    }
}
