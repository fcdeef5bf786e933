/*
 * Second stage of the alignment hint animation, fired by the fade-out animation that
 * FadeAnimationListener starts. When the fade starts, it posts a delayed center-focus request to
 * the main thread. When the fade ends, it hides the alignment layout, sets the overlay mode from
 * the manual toggle and, in automatic mode, may build a one-time capture tooltip. Every piece of
 * state is reached through fadeListener.activity.
 */
package com.alvetec.rdcframework.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import settings.AppSettings;

/**
 * Hides the alignment layout after fading out and shows the capture tooltip if needed.
 */
public final class TooltipAnimationListener implements Animation.AnimationListener {

	public final FadeAnimationListener fadeListener;
	
	/**
	 * Constructor.
	 * 
	 * @param fadeListener instance.
	 */
	public TooltipAnimationListener(FadeAnimationListener fadeListener) {
		this.fadeListener = fadeListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.fadeListener.activity.alignmentLayout.setVisibility(View.INVISIBLE);

		// An unchecked toggle (automatic) gives mode 1, and a checked one gives mode 0.
		this.fadeListener.activity.cameraOverlay.setCameraMode(!this.fadeListener.activity.cameraModeToggle.isChecked() ? 1 : 0);

		// Example: FRONT with showFrontInstruction false (the user chose "do not show") and no
		// showFrontTooltip key yet gives a tooltip; once that key is false, none is built.
		if (!this.fadeListener.activity.cameraModeToggle.isChecked()) {
			// Show the capture tooltip
			if ((this.fadeListener.activity.imageSide == DepositModel.RDCImageSide.FRONT && !this.fadeListener.activity.settings.getBoolean("settings.deposit.showFrontInstruction", true) && this.fadeListener.activity.settings.getBoolean("settings.deposit.showFrontTooltip", true)) ||
					(this.fadeListener.activity.imageSide == DepositModel.RDCImageSide.BACK && !this.fadeListener.activity.settings.getBoolean("settings.deposit.showBackInstruction", true) && this.fadeListener.activity.settings.getBoolean("settings.deposit.showBackTooltip", true))) {

				CameraActivity activity = this.fadeListener.activity;
				// If building throws, popupWindow keeps its earlier value and the animation end
				// still finishes.
				try {
					AppSettings.TooltipBuilder builder = new AppSettings.TooltipBuilder(activity);
					DepositModel.RDCImageSide side = activity.imageSide;
					// This is the same key tested above, which the builder is given so it can
					// record that the tooltip was seen.
					builder.prefKey = side == DepositModel.RDCImageSide.FRONT ? "settings.deposit.showFrontTooltip" : "settings.deposit.showBackTooltip";
					builder.iconRes = R.drawable.rdc_info;
					builder.message = activity.getString(side == DepositModel.RDCImageSide.FRONT ? R.string.rdc_front_instructions_tooltip_message
							: R.string.rdc_back_instructions_tooltip_message);
					builder.arrowPosition = activity.imageSide == DepositModel.RDCImageSide.FRONT ? 0.9F : 0.92F;
					builder.anchorView = activity.infoButton;
					activity.popupWindow = builder.build();
				} catch (Exception e) {
					// ignored
				}
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// NOOP
	}

	@Override
	public final void onAnimationStart(Animation animation) {

		// Posting through the main looper keeps the runnable on the UI thread, where it reads the
		// preview size and the toggle.
		Handler handler = new Handler(Looper.getMainLooper());

		// FocusCenterRunnable checks the toggle again when it runs, so switching to manual within
		// these 1600 ms skips the center focus.
		handler.postDelayed(new FocusCenterRunnable(this), 1600);
	}
}
