/*
 * Adds a slight zoom to the check flipper as each new check picture starts animating, but only
 * when the current child is in the first black-and-white preview state. It reads the flipper
 * through the owning preview fragment, so it must be attached after that fragment sets
 * checkFlipper.
 */
package deposit.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.alvetec.rdcframework.model.CameraInstructionStates;
import com.alvetec.rdcframework.views.FrontCheckView;

public final class FrontCheckPreviewListener implements Animation.AnimationListener {
    public final CameraInstructionPreviewFragment fragment;

    public FrontCheckPreviewListener(CameraInstructionPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Zooms the check flipper slightly when the current view shows the first BW preview state
        FrontCheckView animator = (FrontCheckView) fragment.checkFlipper.getCurrentView();
        if (animator.getAnimationState() == CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1) {
            // Scales to 102.5% about the flipper's center over 600 ms, accelerating then
            // decelerating.
            ScaleAnimation zoom = new ScaleAnimation(1, 1.025f, 1, 1.025f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoom.setInterpolator(new AccelerateDecelerateInterpolator());
            zoom.setDuration(600);

            fragment.checkFlipper.startAnimation(zoom);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
