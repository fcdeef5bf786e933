/*
 * Animation that shrinks a layout's height linearly from fullHeight toward zero and then hides the
 * layout.
 */
package app.banking;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CollapseAnimation extends Animation {
    public final int fullHeight;
    public final View view;

    public CollapseAnimation(int fullHeight, ConstraintLayout constraintLayout) {
        this.view = constraintLayout;
        this.fullHeight = fullHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // At the final frame the view is set GONE instead of being given height 0, and its layout
        // height stays at the last value applied.
        if (interpolatedTime == 1.0f) {
            this.view.setVisibility(View.GONE);
            return;
        }
        // Height is fullHeight times the remaining fraction: 200 at interpolatedTime 0.25 gives
        // 200 - 50 = 150. requestLayout makes the new height take effect on each frame.
        this.view.getLayoutParams().height = this.fullHeight - ((int) (((float) this.fullHeight) * interpolatedTime));
        this.view.requestLayout();
    }
}
