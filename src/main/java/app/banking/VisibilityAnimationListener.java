package app.banking;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that makes the target View visible when the animation
 * starts and sets the given visibility when it ends.
 * 
 */
public class VisibilityAnimationListener implements Animation.AnimationListener {
	public final View	target;
	public final int		visibility;

	/**
	 * Creates the listener and sets itself into the specified Animation.
	 * 
	 * @param animation
	 * @param target
	 * @param visibility
	 */
	public VisibilityAnimationListener(final Animation animation, final View target, final int visibility) {
		// When the visibility passed is VISIBLE, the end callback changes nothing; GONE or
		// INVISIBLE hides the target after it animated in.
		this.target = target;
		this.visibility = visibility;

		// Registering here replaces any listener the animation already had.
		animation.setAnimationListener(this);
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		this.target.setVisibility(this.visibility);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		this.target.setVisibility(View.VISIBLE);
	}

}
