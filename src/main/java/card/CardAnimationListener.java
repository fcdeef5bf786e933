/*
 * Keeps the checked icon in step with its fade animation by applying each animated fraction to the
 * owner.
 */
package card;

import android.animation.ValueAnimator;

public final class CardAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CardViewHelper owner;

    public CardAnimationListener(CardViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        CardViewHelper cardViewHelper = owner;
                // A fraction of 0.5 gives alpha 127; storing it lets a reversed animation resume
                // from this point.
                float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
                cardViewHelper.checkedIcon.setAlpha(
                        (int) (255.0f * floatValue));
                cardViewHelper.animationProgress = floatValue;

    }
}
