/*
 * Gives transitions their view utilities by calling the platform View APIs for transition
 * visibility and alpha, animation matrices, coordinate transforms and direct layout bounds.
 */
package ui.transition;

import android.graphics.Matrix;
import android.view.View;


/**
 * Each method forwards straight to the platform View method of the same name.
 */
public final class TransitionViewUtilsImpl extends ViewUtilsBase {
    @Override
    public final void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public final float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public final void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public final void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    @Override
    public final void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    /**
     * The four values are absolute edges in the parent rather than a size, so left 10 and right
     * 110 give a width of 100.
     */
    @Override
    public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
