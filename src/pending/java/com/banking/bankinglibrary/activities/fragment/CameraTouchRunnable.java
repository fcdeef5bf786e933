package com.banking.bankinglibrary.activities.fragment;

/**
 * Re-enables overlay touch, then sets the mode: 1 while the switch is unchecked, otherwise 0.
 */
public final class CameraTouchRunnable implements Runnable {
    public final CameraFragment fragment;

    public CameraTouchRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.overlay.setEnableTouch();
        boolean needToSnap = !fragment.cameraModeSwitch.isChecked();
        fragment.overlay.setCameraMode(needToSnap ? 1 : 0);
    }
}
