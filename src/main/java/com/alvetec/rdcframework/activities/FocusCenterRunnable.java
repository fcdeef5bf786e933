package com.alvetec.rdcframework.activities;

import android.graphics.Point;

/**
 * Focuses the camera on the center of the preview when manual mode is off.
 */
public final class FocusCenterRunnable implements Runnable {

	public final TooltipAnimationListener tooltipListener;

	/**
	 * Constructor.
	 * 
	 * @param tooltipListener instance.
	 */
	public FocusCenterRunnable(TooltipAnimationListener tooltipListener) {
		this.tooltipListener = tooltipListener;
	}

	@Override
	public final void run() {
		// Re-checks the toggle when the delayed task runs, since the user may have switched to
		// manual mode after it was posted.
		if (!this.tooltipListener.fadeListener.activity.cameraModeToggle.isChecked()) {
			// Integer halves of the preview size, e.g. 1080x1920 gives a center of (540, 960).
			Point screenCenter = new Point(this.tooltipListener.fadeListener.activity.cameraPreview.getWidth() / 2,
					this.tooltipListener.fadeListener.activity.cameraPreview.getHeight() / 2);

			tooltipListener.fadeListener.activity.showFocusRect(screenCenter, false);
		}
	}
}
