/*
 * Turns on touch handling for the fragment's camera overlay and sets its camera mode: 1 when the
 * mode switch is unchecked, 0 when it is checked.
 */
package com.banking.bankinglibrary.activities.fragment;

public final class CameraTouchRunnable implements Runnable {
    public final CameraFragment fragment;

    public CameraTouchRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cameraViewOverlay.setEnableTouch();
        boolean needToSnap = !fragment.m_cameraModeSwitch.isChecked();
        fragment.cameraViewOverlay.setCameraMode(needToSnap ? 1 : 0);
    }
}
