/*
 * Animation that grows a layout's height linearly from zero toward targetHeight and then leaves
 * the layout wrapping its content.
 */
package app.banking;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ExpandAnimation extends Animation {
    public final int targetHeight;
    public final View view;

    public ExpandAnimation(int targetHeight, ConstraintLayout constraintLayout) {
        this.view = constraintLayout;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. It is applied only at the last frame, so the
        // final size follows the content rather than targetHeight.
        int height = -2;
        if (interpolatedTime != 1.0f) {
            // Truncated share of the target: 200 at 0.5 gives 100, and at 0.333 gives 66.
            height = (int) (((float) this.targetHeight) * interpolatedTime);
        }
        this.view.getLayoutParams().height = height;
        this.view.requestLayout();
    }
}
