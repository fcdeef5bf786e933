/*
 * Animator listener that hides a text input layout once its animation ends.
 */
package app.banking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final View view;

    public HideViewOnAnimationEnd(TextInputLayout textInputLayout) {
        this.view = textInputLayout;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Any view-level Animation still attached is cleared before the layout is set to GONE.
        this.view.clearAnimation();
        this.view.setVisibility(View.GONE);
    }
}
