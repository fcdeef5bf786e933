/*
 * Builds a looping camera-instruction preview by inflating a layout and, for each instruction
 * state from the first preview id through the second, adding a highlighted copy of the step-one
 * text and a matching FrontCheckView to two ViewFlippers. Template views in the layout supply the
 * text size, colors and layout params for the generated views. Both flippers share one fade-in and
 * one fade-out animation and the same 3000 ms interval. They start in onResume and stop in
 * onPause, so their pages advance together.
 */
package deposit.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.CameraInstructionStates;
import com.alvetec.rdcframework.views.FrontCheckView;
import deposit.ui2.ThemeColors;
import deposit.ui2.ViewUtils;

public class CameraInstructionPreviewFragment extends Fragment {
    public AppCompatActivity activity;
    public ThemeColors instructionHelper;
    public ViewFlipper instructionFlipper;
    public ViewFlipper checkFlipper;
    /**
     * Set to red in onCreateView and used as the foreground color of the highlighted phrase in
     * each generated label.
     */
    public int highlightColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is an AppCompatActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (AppCompatActivity) getActivity();
        instructionHelper = ThemeColors.ThemeHolder.shared;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        final ConstraintLayout content = (ConstraintLayout) inflater
                .inflate(R.layout.rdc_fragment_camera_instruction_preview, container, false);

        instructionHelper = ThemeColors.ThemeHolder.shared;
        instructionHelper.resolveTextColor(this.activity);

        this.highlightColor = Color.RED;

        instructionFlipper = (ViewFlipper) content.findViewById(R.id.instructionsFlipper);
        AppCompatTextView instructionViewAutoSize =
                (AppCompatTextView) content.findViewById(R.id.instructions);
        // Auto-sizes the template text from 8 sp up to its current size converted from pixels to
        // sp and rounded up, in 1 sp steps. For example, 42 px at a scaledDensity of 2.625 gives a
        // 16 sp maximum.
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                instructionViewAutoSize,
                8,
                (int) Math.ceil(instructionViewAutoSize.getTextSize() /
                        getResources().getDisplayMetrics().scaledDensity), 1, android.util.TypedValue.COMPLEX_UNIT_SP);

        checkFlipper = (ViewFlipper) content.findViewById(R.id.checkViewFlipper);
        checkFlipper.setBackgroundColor(Color.WHITE);

        String original = getString(R.string.rdc_preview_instruction_step1);

        // We will copy layout parameters from this view.
        AppCompatTextView copyHereInstructionView =
                (AppCompatTextView) content.findViewById(R.id.instructions);
        copyHereInstructionView.setText(original);
        ViewGroup.LayoutParams instructionLayoutParams = copyHereInstructionView.getLayoutParams();

        // Uses the same pixel-to-sp conversion as above. The result is truncated to int where it
        // is applied, and rounding up first keeps the generated text from coming out smaller than
        // the template's.
        final double textSize = Math.ceil(copyHereInstructionView.getTextSize() /
                getResources().getDisplayMetrics().scaledDensity);
        final ColorStateList textColors = copyHereInstructionView.getTextColors();

        // We will copy layout parameters from this view.
        FrontCheckView copyHereCheckView = content.findViewById(R.id.checkView);
        copyHereCheckView.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_BW_NORMAL);
        final ViewGroup.LayoutParams checkViewLayoutParams = copyHereCheckView.getLayoutParams();

        // The loop makes one page per id between these two, so it relies on fromId mapping every
        // id in that range to a state. If the second id is the first plus one, exactly two pages
        // are built.
        final int startInstructionId = CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1.getId();
        final int endInstructionId   = CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2.getId();

        for(int i = startInstructionId; i <= endInstructionId; i++)
        {
            AppCompatTextView view = new AppCompatTextView(this.activity);

            CameraInstructionStates s = CameraInstructionStates.fromId(i);

            // Getting substring start-end indices to format text.
            final int distanceTextIndexStart = original.indexOf(
                    getString(R.string.rdc_preview_instruction_step1_animate1));

            final int distanceTextIndexEnd = distanceTextIndexStart +
                    getString(R.string.rdc_preview_instruction_step1_animate1).length();

            final int forRightTextIndexStart = original.indexOf(
                    getString(R.string.rdc_preview_instruction_step1_animate2));

            final int forRightTextIndexEnd = forRightTextIndexStart +
                    getString(R.string.rdc_preview_instruction_step1_animate2).length();

            // A fresh builder is made on each pass, so each page carries only its own span and
            // spans do not pile up.
            SpannableStringBuilder instructionLabel = new SpannableStringBuilder(original);

            // Only the two preview states add a span; any other state from fromId would keep the
            // plain text.
            switch (s)
            {
                case INSTRUCTION_STATE_BW_PREVIEW_1:
                {
                    instructionLabel.setSpan(
                            new ForegroundColorSpan(this.highlightColor),
                            distanceTextIndexStart,
                            distanceTextIndexEnd,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }

                case INSTRUCTION_STATE_BW_PREVIEW_2:
                {
                    instructionLabel.setSpan(
                            new ForegroundColorSpan(this.highlightColor),
                            forRightTextIndexStart,
                            forRightTextIndexEnd,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                }
            }

            view.setText(instructionLabel);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) textSize);
            // Every generated text view reuses the template's LayoutParams object, so they lay out
            // like the template inside the flipper.
            view.setLayoutParams(instructionLayoutParams);
            view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            // Lets the generated text shrink down to 1 sp, with the template's size as the upper
            // bound.
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, 1, (int) textSize, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
            view.setTextColor(textColors);
            instructionFlipper.addView(view);

            // Create new FrontCheckView based on provided animation state.
            FrontCheckView longInstructionCheckView =
                    new FrontCheckView(this.activity, true);
            // Each check page gets the same state as the text page added in this pass, so the two
            // flippers show corresponding pages at matching positions.
            longInstructionCheckView.setAnimationState(s);
            longInstructionCheckView.setLayoutParams(checkViewLayoutParams);

            checkFlipper.addView(longInstructionCheckView);
        }

        // Set up animation that will be used to fade text in or fade it out.
        Animation inAnimation = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in);
        Animation outAnimation = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out);
        // Each fade lasts 500 ms, well inside the 3000 ms flip interval set below.
        final long duration = 500;

        inAnimation.setDuration(duration);
        outAnimation.setDuration(duration);

        instructionFlipper.setInAnimation (inAnimation);
        checkFlipper.setInAnimation (inAnimation);

        instructionFlipper.setOutAnimation(outAnimation);
        checkFlipper.setOutAnimation(outAnimation);

        // Animation control.
        instructionFlipper.setFlipInterval(3000);

        checkFlipper.setFlipInterval(3000);

        // getInAnimation returns the inAnimation object that is also set on instructionFlipper, so
        // this listener is attached to that shared object.
        checkFlipper.getInAnimation()
                .setAnimationListener(new FrontCheckPreviewListener(this));

        final ImageView infoButton = content.findViewById(R.id.info);

        final int buttonTextColor =
                this.instructionHelper.resolveTextColor(this.activity);

        // The info icon is tinted with the theme's resolved text color.
        infoButton.setImageDrawable(ViewUtils.tintDrawable(activity, R.drawable.rdc_info, buttonTextColor));
        return content;
    }

    @Override
    public final void onPause() {
        // Flipping stops before the fragment pauses, so neither flipper keeps advancing while
        // hidden.
        instructionFlipper.stopFlipping();
        checkFlipper.stopFlipping();

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Begin flipping.
        instructionFlipper.startFlipping();
        checkFlipper.startFlipping();
    }
}
