/*
 * Advances a RearCheckView through its instruction steps each time an animation ends, cycling
 * NORMAL, STEP1, STEP2 and back to NORMAL. It also restarts the view's typing runnable for the new
 * step. The rear instruction fragment attaches it to its flipper's fade-out, so check steps
 * advance with the instruction text.
 */
package deposit.ui;

import android.view.animation.Animation;

import com.alvetec.rdcframework.model.CameraInstructionStates;
import com.alvetec.rdcframework.views.RearCheckView;

public final class CheckStateAdvanceListener implements Animation.AnimationListener {
    public final RearCheckView checkView;
    public CheckStateAdvanceListener(RearCheckView checkView) {
        this.checkView = checkView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any other state is left as it is, but the counter and runnable below are still reset.
        if (checkView.animationState == CameraInstructionStates.INSTRUCTION_STATE_NORMAL) {
            checkView.animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP1;
        } else if (checkView.animationState == CameraInstructionStates.INSTRUCTION_STATE_STEP1) {
            checkView.animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP2;
        } else if (checkView.animationState == CameraInstructionStates.INSTRUCTION_STATE_STEP2) {
            checkView.animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;
        }

        // Reset the animation counter during the fade out
        checkView.revealedChars = 0;
        // Dropping pending posts first keeps only one typing runnable queued after the repost.
        checkView.handler.removeCallbacks(checkView.typeAnimator);

        // Back in NORMAL, nothing is typed until a later animation end moves to STEP1.
        if (checkView.animationState != CameraInstructionStates.INSTRUCTION_STATE_NORMAL) {
            checkView.handler.postDelayed(checkView.typeAnimator, 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
