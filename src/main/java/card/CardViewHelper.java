/*
 * Keeps a MaterialCardView's background, foreground, ripple and checked icon in step with one
 * shape appearance and its compat padding. The constructor builds the background shape from the
 * view's attributes and reads the theme's motion values. setShapeAppearance then pushes the model
 * to every shape drawable that exists. getCardLayer lazily stacks the ripple, foreground shape and
 * checked icon, and updateLayerInsets positions the icon inside that stack. insetDrawable,
 * updateLayerInsets and updateContentPadding share inset math built from getCornerInset and the
 * card's max elevation, while setCheckedIconAlpha fades the icon and animationProgress records how
 * far the fade has gone.
 */
package card;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CardViewHelper {
    /**
     * Stands in for a missing checked icon; on API 29 and later it is null, so
     * setCheckedIcon(null) clears the icon there.
     */
    public static final ColorDrawable compatBackground = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? new ColorDrawable() : null;
    /**
     * About 0.7071, so 1 − cos45 ≈ 0.2929 scales rounded corner sizes into insets.
     */
    public static final double cos45 = Math.cos(Math.toRadians(45.0));
    /**
     * Base content padding; updateContentPadding adds the same corner inset to each side before
     * handing it to the card.
     */
    public final Rect padding = new Rect();
    public final MaterialShapeDrawable backgroundShape;
    public int contentPaddingEnd;
    public final MaterialCardView cardView;
    public final MaterialShapeDrawable foregroundShape;
    public final TimeInterpolator motionInterpolator;
    public final int showDuration;
    public final int hideDuration;
    public int contentPaddingTop;
    public int contentPaddingStart;
    public boolean unusedBoolean;
    public boolean backgroundDisabled = false;
    /**
     * Icon visibility from 0 (hidden) to 1 (shown). Both alpha paths write it, so a new animation
     * starts where the last one stopped.
     */
    public float animationProgress = 0.0f;
    public Drawable checkedIcon;
    public ColorStateList checkedIconTint;
    public ShapeAppearanceModel shapeAppearance;
    public ValueAnimator checkedAnimator;
    public Drawable foregroundDrawable;
    public int gravity;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;
    public LayerDrawable checkedLayer;
    public MaterialShapeDrawable rippleShape;
    public ColorStateList strokeColor;


    public CardViewHelper(MaterialCardView cardView, AttributeSet attrs, int defStyleAttr) {
        int defStyleRes = R.style.Widget_MaterialComponents_CardView;
        this.cardView = cardView;
        this.backgroundShape = new MaterialShapeDrawable(cardView.getContext(), attrs, defStyleAttr, defStyleRes);
        MaterialShapeDrawable background = this.backgroundShape;
        background.initializeElevationOverlay(cardView.getContext());
        background.setShadowColor(Color.DKGRAY);
        ShapeAppearanceModel model = this.backgroundShape.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder builder = model.toBuilder();
        TypedArray obtainStyledAttributes = cardView.getContext().obtainStyledAttributes(attrs, R.styleable.CardView, defStyleAttr, R.style.CardView);
        // Only an explicit cardCornerRadius replaces the corner sizes from the shape attributes,
        // and it applies to all four corners.
        if (obtainStyledAttributes.hasValue(R.styleable.CardView_cardCornerRadius)) {
            builder.setAllCornerSizes(obtainStyledAttributes.getDimension(R.styleable.CardView_cardCornerRadius, 0.0f));
        }
        // Created before setShapeAppearance so it receives the same model. rippleShape is still
        // null and takes the stored model when getCardLayer builds it.
        this.foregroundShape = new MaterialShapeDrawable();
        setShapeAppearance(builder.build());
        this.motionInterpolator = MotionUtils.resolveThemeInterpolator(cardView.getContext(), R.attr.motionEasingLinearInterpolator, AnimationUtils.LINEAR_INTERPOLATOR);
        // Theme durations for showing and hiding the icon, 300 ms when the theme sets none.
        this.showDuration = MotionUtils.resolveThemeDuration(cardView.getContext(), R.attr.motionDurationShort2, 300);
        this.hideDuration = MotionUtils.resolveThemeDuration(cardView.getContext(), R.attr.motionDurationShort1, 300);
        obtainStyledAttributes.recycle();
    }

    /**
     * For a rounded corner the inset is (1 - cos45)·size, so size 10 gives about 2.93. For a cut corner it is half the
     * size. Anything else gives 0.
     */
    public static float getEdgeInset(CornerTreatment treatment, float size) {
        if (treatment instanceof RoundedCornerTreatment) {
            return (float) ((1.0d - cos45) * ((double) size));
        } else if (treatment instanceof CutCornerTreatment) {
            return size / 2.0f;
        } else {
            return 0.0f;
        }
    }

    /**
     * Largest inset over the four corners, using the resolved corner sizes of the background
     * shape; four rounded corners of 16 give about 4.69.
     */
    public float getCornerInset() {
        ShapeAppearanceModel model = this.shapeAppearance;
        MaterialShapeDrawable background = this.backgroundShape;
        return Math.max(Math.max(getEdgeInset(model.getTopLeftCorner(), background.getTopLeftCornerResolvedSize()), getEdgeInset(this.shapeAppearance.getTopRightCorner(), background.getTopRightCornerResolvedSize())), Math.max(getEdgeInset(this.shapeAppearance.getBottomRightCorner(), background.getBottomRightCornerResolvedSize()), getEdgeInset(this.shapeAppearance.getBottomLeftCorner(), background.getBottomLeftCornerResolvedSize())));
    }

    public LayerDrawable getCardLayer() {
        // The ripple and the layer are built once and then reused; later changes reach them
        // through setShapeAppearance and setCheckedIcon.
        if (this.rippleDrawable == null) {
            int[] stateSet = StateSet.NOTHING;
            this.rippleShape = new MaterialShapeDrawable(this.shapeAppearance);
            // rippleShape acts as the mask, so ripples stay inside the card's shape; there is no
            // content layer.
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
        }
        if (this.checkedLayer == null) {
            this.checkedLayer = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.foregroundShape, this.checkedIcon});
            // Index 2, the checked icon, gets an id so setCheckedIcon can swap it in place.
            this.checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return this.checkedLayer;
    }

    /**
     * With compat padding on, each side is pushed in by the max elevation (times 1.5 top and
     * bottom), plus the corner inset when shouldAddCompatPadding holds. Max elevation 4 and a
     * corner inset of 2.93 give ceil(8.93) = 9 vertically and ceil(6.93) = 7 horizontally. Without
     * compat padding the drawable is wrapped with no inset.
     */
    public InsetCardDrawable insetDrawable(Drawable drawable) {
        int horizontalInset;
        float verticalCornerInset;
        int verticalInset;
        float horizontalCornerInset;
        MaterialCardView materialCardView = this.cardView;
        if (materialCardView.getUseCompatPadding()) {
            if (shouldAddCompatPadding()) {
                verticalCornerInset = getCornerInset();
            } else {
                verticalCornerInset = 0.0f;
            }
            verticalInset = (int) (Math.ceil((double) (verticalCornerInset + (materialCardView.getMaxCardElevation() * 1.5f))));
            if (shouldAddCompatPadding()) {
                horizontalCornerInset = getCornerInset();
            } else {
                horizontalCornerInset = 0.0f;
            }
            horizontalInset = (int) (Math.ceil((double) (horizontalCornerInset + materialCardView.getMaxCardElevation())));
        } else {
            horizontalInset = 0;
            verticalInset = 0;
        }
        return new InsetCardDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    public void updateLayerInsets(int width, int height) {
        LayerDrawable layerDrawable = this.checkedLayer;
        if (layerDrawable != null) {
            MaterialCardView materialCardView = this.cardView;
            int verticalCompatInset;
            int horizontalCompatInset;
            if (materialCardView.getUseCompatPadding()) {
                // Compat insets are doubled to cover both sides; max elevation 4 with no corner
                // inset gives 12 vertically and 8 horizontally.
                verticalCompatInset = (int) Math.ceil((materialCardView.getMaxCardElevation() * 1.5f
                        + (shouldAddCompatPadding() ? getCornerInset() : 0.0f)) * 2.0f);
                horizontalCompatInset = (int) Math.ceil((materialCardView.getMaxCardElevation()
                        + (shouldAddCompatPadding() ? getCornerInset() : 0.0f)) * 2.0f);
            } else {
                verticalCompatInset = 0;
                horizontalCompatInset = 0;
            }
            int iconGravity = this.gravity;
            boolean alignEnd = (iconGravity & Gravity.END) == Gravity.END;
            boolean alignBottom = (iconGravity & Gravity.BOTTOM) == Gravity.BOTTOM;
            int left;
            if (alignEnd) {
                // For END gravity, the left inset is the width minus both content paddings and the
                // horizontal compat inset, and the right inset is contentPaddingStart. Width 200,
                // start 16, end 24 and compat 8 give a left inset of 152 and a right inset of 16,
                // which leaves a box 32 wide.
                left = width - this.contentPaddingStart - this.contentPaddingEnd - horizontalCompatInset;
            } else {
                left = this.contentPaddingStart;
            }
            // The vertical insets follow the same pattern, with BOTTOM moving the large inset to
            // the top.
            int bottom = alignBottom ? this.contentPaddingStart
                    : height - this.contentPaddingStart - this.contentPaddingEnd - verticalCompatInset;
            int right;
            if (alignEnd) {
                right = this.contentPaddingStart;
            } else {
                right = width - this.contentPaddingStart - this.contentPaddingEnd - horizontalCompatInset;
            }
            int top = alignBottom ? height - this.contentPaddingStart - this.contentPaddingEnd - verticalCompatInset
                    : this.contentPaddingStart;
            // In right-to-left layouts the horizontal insets are mirrored
            if (ViewCompat.getLayoutDirection(materialCardView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                int swapped = left;
                left = right;
                right = swapped;
            }
            // Layer index 2 is the checked icon added by getCardLayer.
            layerDrawable.setLayerInset(2, left, top, right, bottom);
        }
    }

    /**
     * Animated changes run from the current animationProgress to the target and scale the duration
     * by the distance left. Checking at progress 0.25 runs 0.75 of showDuration, 225 ms of 300;
     * unchecking at 0.25 runs 0.25 of hideDuration.
     */
    public void setCheckedIconAlpha(boolean checked, boolean animate) {
        Drawable drawable = this.checkedIcon;
        if (drawable != null) {
            int value;
            float target = 1.0f;
            if (animate) {
                float fraction = this.animationProgress;
                if (!checked) {
                    target = 0.0f;
                }
                if (checked) {
                    fraction = 1.0f - this.animationProgress;
                }
                ValueAnimator valueAnimator = this.checkedAnimator;
                if (valueAnimator != null) {
                    // The running animator is cancelled first so two animators never write alpha
                    // at once.
                    valueAnimator.cancel();
                    this.checkedAnimator = null;
                }
                this.checkedAnimator = ValueAnimator.ofFloat(new float[]{this.animationProgress, target});
                this.checkedAnimator.addUpdateListener(new CardAnimationListener(this));
                this.checkedAnimator.setInterpolator(this.motionInterpolator);
                ValueAnimator valueAnimator2 = this.checkedAnimator;
                if (checked) {
                    value = this.showDuration;
                } else {
                    value = this.hideDuration;
                }
                valueAnimator2.setDuration((long) (((float) value) * fraction));
                this.checkedAnimator.start();
                return;
            }
            // Without animation, alpha jumps to 255 or 0 and progress to 1 or 0 to match.
            if (!checked) {
                target = 0.0f;
            }
            if (checked) {
                value = 255;
            } else {
                value = 0;
            }
            drawable.setAlpha(value);
            this.animationProgress = target;
        }
    }

    public void setCheckedIcon(Drawable drawable) {
        if (drawable != null) {
            // mutate keeps the tint and alpha set here from affecting other users of the same
            // drawable.
            Drawable mutate = drawable.mutate();
            this.checkedIcon = mutate;
            DrawableCompat.setTintList(mutate, this.checkedIconTint);
            // Syncs the new icon's alpha with the card's current checked state, without animating.
            setCheckedIconAlpha(this.cardView.isChecked(), false);
        } else {
            this.checkedIcon = compatBackground;
        }
        LayerDrawable layerDrawable = this.checkedLayer;
        if (layerDrawable != null) {
            // Swaps the icon into the existing layer; if there is no layer yet, getCardLayer picks
            // the icon up when it builds one.
            layerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.checkedIcon);
        }
    }

    public void setShapeAppearance(ShapeAppearanceModel model) {
        this.shapeAppearance = model;
        MaterialShapeDrawable background = this.backgroundShape;
        background.setShapeAppearanceModel(model);
        // Bitmap shadow drawing is on only for shapes that are not a plain round rect.
        background.setShadowBitmapDrawingEnable(!background.isRoundRect());
        MaterialShapeDrawable foreground = this.foregroundShape;
        if (foreground != null) {
            foreground.setShapeAppearanceModel(model);
        }
        MaterialShapeDrawable ripple = this.rippleShape;
        // Null until getCardLayer runs, which then builds it from the stored model.
        if (ripple != null) {
            ripple.setShapeAppearanceModel(model);
        }
    }

    /**
     * True only when preventCornerOverlap and useCompatPadding are both on and the background is a
     * round rect.
     */
    public boolean shouldAddCompatPadding() {
        CardView materialCardView = this.cardView;
        if (materialCardView.getPreventCornerOverlap() && this.backgroundShape.isRoundRect() && materialCardView.getUseCompatPadding()) {
            return true;
        }
        return false;
    }

    public void updateContentPadding() {
        float radiusInset = 0.0f;
        MaterialCardView materialCardView = this.cardView;
        int useCornerInset;
        // The corner inset is used when corners may overlap a shape that is not a round rect, or
        // when shouldAddCompatPadding holds.
        if (((materialCardView.getPreventCornerOverlap() && !this.backgroundShape.isRoundRect()) || shouldAddCompatPadding())) {
            useCornerInset = 1;
        } else {
            useCornerInset = 0;
        }
        float cornerInset;
        if (useCornerInset != 0) {
            cornerInset = getCornerInset();
        } else {
            cornerInset = 0.0f;
        }
        if (materialCardView.getPreventCornerOverlap() && materialCardView.getUseCompatPadding()) {
            // Subtracts the part of the radius that is already covered. With both flags on, cut
            // corners of 16 and radius 16 give 8 − 4.69, truncated to 3; rounded corners of 16
            // give 0.
            radiusInset = (float) ((1.0d - cos45) * ((double) materialCardView.getRadius()));
        }
        int inset = (int) (cornerInset - radiusInset);
        Rect rect = this.padding;
        materialCardView.setContentPadding(rect.left + inset, rect.top + inset, rect.right + inset, inset + rect.bottom);
    }

    public void updateBackgroundAndForeground() {
        if (!this.backgroundDisabled) {
            // When backgroundDisabled is set the card keeps its current background, but the
            // foreground is always replaced.
            this.cardView.setBackgroundDrawable(insetDrawable(this.backgroundShape));
        }
        this.cardView.setForeground(insetDrawable(this.foregroundDrawable));
    }
}
