/*
 * Fades a view in from fully transparent while animating its scale to 1 and moving it to a given
 * vertical translation.
 */
package app.banking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class ViewFadeIn {

    public static void fadeInView(final View view, int duration, float translationY) {
        // Alpha is zeroed before the view is made visible, so the view does not appear at full
        // opacity before the animation starts.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1.0f)
                .setDuration(duration)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationY(translationY)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        // If visibility was changed during the animation, this restores VISIBLE at
                        // the end.
                        view.clearAnimation();
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }
}
