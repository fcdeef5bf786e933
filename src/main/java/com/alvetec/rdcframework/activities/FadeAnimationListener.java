package com.alvetec.rdcframework.activities;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows the alignment layout and fades it out afterwards.
 */
public final class FadeAnimationListener implements Animation.AnimationListener {

	public final CameraActivity activity;

	/**
	 * Constructor.
	 * 
	 * @param activity instance.
	 */
	public FadeAnimationListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The fade is chained from the end of the first animation, so the layout is shown before
		// it fades.
		Animation animationFade = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
		animationFade.setDuration(1400); // duration - 1.4 seconds
		// Total time from this point to invisible is 1200 + 1400 = 2600 ms.
		animationFade.setStartOffset(1200); // start animation after 1.2 seconds

		animationFade.setAnimationListener(new TooltipAnimationListener(this));

		this.activity.alignmentLayout.startAnimation(animationFade);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// NOOP
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Visibility is set at the start so the first animation is seen even if the layout was
		// left invisible by an earlier fade.
		this.activity.alignmentLayout.setVisibility(View.VISIBLE);
	}
}
