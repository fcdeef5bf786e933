/*
 * Declares the view operations that transition code calls through one abstract type, so each
 * platform level supplies its own subclass; only signatures appear here, so what each call does
 * rests with the implementation chosen.
 */
package ui.transition;

import android.graphics.Matrix;
import android.view.View;

/**
 * View operations transitions need, implemented per platform level.
 */
public abstract class ViewUtilsBase {
    public abstract void setTransitionVisibility(int visibility, View view);

    public abstract float getTransitionAlpha(View view);

    public abstract void setTransitionAlpha(View view, float alpha);

    public abstract void setAnimationMatrix(View view, Matrix matrix);

    public abstract void transformMatrixToGlobal(View view, Matrix matrix);

    public abstract void transformMatrixToLocal(View view, Matrix matrix);

    public abstract void setLeftTopRightBottom(View view, int left, int top, int right, int bottom);
}
