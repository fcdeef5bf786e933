/*
 * Opens a tutorial dialog when the info button is clicked, or when OverlaySetupTask calls
 * performClick for first-time help. It reads the camera mode from the fragment's switch and gives
 * the dialog a listener that holds this object and that mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MisnapCheckBackTutorialDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MisnapTutorialDialog;
import com.banking.bankinglibrary.utils.Utils;

// Shows the help dialog for the side of the check being captured.
public final class HelpClickListener implements View.OnClickListener {
    /**
     * The capture screen whose switch, side, endorsement text and ghost image each click reads.
     */
    public final CameraFragment fragment;

    public HelpClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CameraFragment cameraFragment = this.fragment;
        // A checked switch means mode 0 and an unchecked one means mode 1, as in CameraFragment.
        int cameraMode = !cameraFragment.m_cameraModeSwitch.isChecked() ? 1 : 0;
        if (cameraMode == 1) {
            // In mode 1 the ghost outline is hidden as the tutorial opens.
            cameraFragment.m_ghostImage.setVisibility(View.GONE);
        }
        if (cameraFragment.checkSide == 1001) {
            FrontCheckDialogListener listener = new FrontCheckDialogListener(this, cameraMode);
            MisnapTutorialDialog dialog = new MisnapTutorialDialog();
            dialog.listener = listener;
            Bundle bundle = new Bundle();
            // The "help_side" argument carries the camera mode, not the check side.
            bundle.putInt("help_side", cameraMode);
            dialog.setArguments(bundle);
            // Needs the fragment to be attached to an activity; the dialog is added by tag with no
            // back-stack entry.
            androidx.fragment.app.FragmentManager fragmentManager = cameraFragment.getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "FrontOfCheckDialogFragment");
            transaction.commit();
        } else {
            String endorsementText = cameraFragment.endorsementMessage;
            // Uses the same default endorsement text as CameraFragment when none was passed.
            if (TextUtils.isEmpty(endorsementText)) {
                endorsementText = Utils.getFormattedString(R.string.print_mobile_deposit_only, Utils.getStringResource(R.string.IFF_Header_Text));
            }
            MisnapCheckBackTutorialDialog dialog = MisnapCheckBackTutorialDialog.newInstance(endorsementText,
                    new BackCheckDialogListener(this, cameraMode));
            androidx.fragment.app.FragmentManager fragmentManager = cameraFragment.getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "BackOfCheckDialogFragment");
            transaction.commit();
        }
    }
}
