/*
 * Shows the back-of-check endorsement instructions as a numbered list, one highlighted step per
 * flipper page. It also plays a one-time entrance animation that fades, rotates and scales the
 * animated check into place while the static check dims. The flipper's interval is tied to the
 * check animation's duration. Each fade-out of the text advances the check view's step through
 * CheckStateAdvanceListener. The activity cached in onCreate is needed by buildInstructionText and
 * onCreateView.
 */
package deposit.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.CameraInstructionStates;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.views.RearCheckView;

import deposit.ui2.NumberedListSpan;
import deposit.ui2.ThemeColors;
import deposit.ui2.ViewUtils;

public class RearCheckInstructionFragment extends Fragment {

	public AppCompatActivity activity;

	public int normalColor;
	public int highlightColor;

	public ViewFlipper instructionFlipper;


	public ThemeColors helper;

	/**
	 * Same layout as the front fragment: each span covers an item plus one newline, and a second
	 * newline separates items.
	 */
	public SpannableStringBuilder buildInstructionText(String[] instructionStrings, CameraInstructionStates state) {
		SpannableStringBuilder sb = new SpannableStringBuilder();

		DepositModel model = DepositModel.getInstance();
		float density = ThemeColors.getScreenDensity(activity);
		int indentPx = (int) (22 * density);   // 22dp

		for (int i = 0; i < instructionStrings.length; i++) {
			boolean curState = CameraInstructionStates.fromId(i + 1) == state;

			// Writes back into the caller's array, so the placeholder is filled on the first call
			// and later calls see the substituted text. The value is the first pending item id, or
			// the default endorsement string when none is pending, shown bold and quoted.
			if (instructionStrings[i].contains("{ENDORSEMENT}")) {
				String first = model.pendingItemIds.size() > 0 ?
									   model.pendingItemIds.get(0) : activity.getResources().getString(R.string.rdc_endorsement_instruction_default);
				instructionStrings[i] = instructionStrings[i].replace("{ENDORSEMENT}", String.format("<b>\"%s\"</b>", first));
			}

			int start = sb.length();
			sb.append(Html.fromHtml(instructionStrings[i]));

			if (i < instructionStrings.length - 1) {
				sb.append("\n");
			}
			NumberedListSpan span = new NumberedListSpan(indentPx, i, curState, normalColor, highlightColor);
			sb.setSpan(span, start, sb.length(), 0);
			if (i < instructionStrings.length - 1) {
				sb.append("\n");
			}
		}
		return sb;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AppCompatActivity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		ConstraintLayout rootView = (ConstraintLayout) inflater.inflate(R.layout.rdc_fragment_camera_instruction_back, container, false);

		helper = ThemeColors.ThemeHolder.shared;
		normalColor = helper.resolveTextColor(activity);
		highlightColor = Color.RED;

		instructionFlipper = (ViewFlipper) rootView.findViewById(R.id.instructionsFlipper);

		AppCompatTextView instructionFactoryView = rootView.findViewById(R.id.instructions);
		androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionFactoryView, 8, (int) Math.ceil(instructionFactoryView.getTextSize() / getResources().getDisplayMetrics().scaledDensity), 1, android.util.TypedValue.COMPLEX_UNIT_SP);

		String[] instructionStrings = getResources().getStringArray(R.array.rdcCheckBackInstructions);
		AppCompatTextView instructionText = rootView.findViewById(R.id.instructions);
		instructionText.setText(this.buildInstructionText(instructionStrings, CameraInstructionStates.INSTRUCTION_STATE_NORMAL));

		ViewGroup.LayoutParams params = instructionText.getLayoutParams();

		// Converts the static text's pixel size to sp so generated views match it.
		double textsize = Math.ceil(instructionText.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
		ColorStateList textcolors = instructionText.getTextColors();

		RearCheckView staticBackground = rootView.findViewById(R.id.staticCheckView);
		staticBackground.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_NORMAL);

		RearCheckView checkBackground = rootView.findViewById(R.id.animatedCheckView);
		checkBackground.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_NORMAL);

		for (int i = 0; i < instructionStrings.length; i++) {
			AppCompatTextView instruction = new AppCompatTextView(activity);
			CameraInstructionStates curState = CameraInstructionStates.fromId(i + 1);

			instruction.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			instruction.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) textsize);
			androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instruction, 1, (int) textsize, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
			instruction.setText(buildInstructionText(instructionStrings, curState));

			instruction.setTextColor(textcolors);
			instruction.setLayoutParams(params);

			instruction.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

			instructionFlipper.addView(instruction);
		}

		Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
		Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
		fadeIn.setDuration(500);
		fadeOut.setDuration(500);

		instructionFlipper.setInAnimation(fadeIn);
		instructionFlipper.setOutAnimation(fadeOut);

		checkBackground = rootView.findViewById(R.id.animatedCheckView);
		// The interval is at least 2400 ms, or the check animation's time if that is longer.
		instructionFlipper.setFlipInterval(Math.max(checkBackground.getAnimationTime(), 2400));

		// Only the out animation carries the listener, so the check view's step advances once per
		// flip.
		instructionFlipper.getOutAnimation().setAnimationListener(new CheckStateAdvanceListener(checkBackground));

		// tint drawables as necessary for theming
		ImageView info = rootView.findViewById(R.id.info);
		info.setImageDrawable(ViewUtils.tintDrawable(activity, R.drawable.rdc_endorse, helper.resolveTextColor(activity)));


		RearCheckView animatedCheckView = rootView.findViewById(R.id.animatedCheckView);
		RearCheckView checkStaticView = rootView.findViewById(R.id.staticCheckView);
		// Posting waits until after layout so getWidth, getHeight, getX and getY return laid-out
		// values.
		animatedCheckView.post(() -> {
			// The static check waits 1000 ms, then fades to half opacity over 1000 ms and stays
			// there.
			Animation hideCheck = new AlphaAnimation(1.f, 0.5f);
			hideCheck.setFillAfter(true);
			hideCheck.setDuration(1000);
			hideCheck.setStartOffset(1000);

			int width = animatedCheckView.getWidth();
			int height = animatedCheckView.getHeight();

			// Chord one joins the anchor with the check's top-right corner; chord two joins a far
			// point two heights right of the anchor with the right edge two heights down.
			float x1 = animatedCheckView.getX() + width;
			float y0 = animatedCheckView.getY();
			float y1 = y0 + height * 2.0f;

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setStartOffset(1000);
			animationSet.setFillAfter(true);
			Animation show = new AlphaAnimation(0, 1.f);
			show.setDuration(1000);
			show.setFillAfter(true);

			float x0 = animatedCheckView.getX();
			float viewY = animatedCheckView.getY();

			// The anchor sits at half the display width, 2% of the check height below its top.
			float displayX = ThemeColors.getDisplaySize(getActivity()).x;
			float anchorX = displayX * 0.5f;
			float anchorY = height * 0.02f + y0;
			float farX = height * 2.0f + anchorX;

			// The rotation pivot is where the perpendicular bisectors of two chords meet
			float s0 = (y0 - anchorY) / (x1 - anchorX);
			float cx = (anchorX + x1) / 2;
			float p0y = (y0 + anchorY) / 2;
			boolean flat;
			// A horizontal first chord has a vertical bisector, so the pivot x stays at that
			// chord's midpoint.
			if (s0 == 0f) {
				flat = true;
			} else {
				s0 = -1 / s0;
				flat = false;
			}
			float b0 = p0y - s0 * cx;
			// This bisector passes through the midpoint of chord two; b1 is its intercept.
			float s1 = -1 / ((y1 - anchorY) / (x1 - farX));
			float b1 = (anchorY + y1) / 2 - (farX + x1) / 2 * s1;
			if (!flat) {
				// Otherwise the pivot x is where the two bisectors cross.
				cx = (b1 - b0) / (s0 - s1);
			}

			// ABSOLUTE pivots are measured from the view's own origin, so the view position is
			// subtracted; the pivot y is taken from the second bisector.
			RotateAnimation rotate = new RotateAnimation(0, -90.0f, Animation.ABSOLUTE, cx - x0, Animation.ABSOLUTE, s1 * cx + b1 - viewY);
			rotate.setDuration(1000);
			rotate.setFillAfter(true);

			// With no pivot given, the scale grows from the view's top-left corner.
			Animation scale = new ScaleAnimation(1, 2.f, 1, 2.f);
			scale.setDuration(1000);
			scale.setFillAfter(true);

			// The set shares this interpolator and the 1000 ms start offset among all three parts.
			animationSet.setInterpolator(new DecelerateInterpolator(4.f));
			animationSet.addAnimation(show);
			animationSet.addAnimation(rotate);
			animationSet.addAnimation(scale);

			animatedCheckView.startAnimation(animationSet);
			checkStaticView.startAnimation(hideCheck);
		});


		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		final ViewFlipper flipper = instructionFlipper;
		// Flipping starts 50 ms after resume rather than at once.
		flipper.postDelayed(new Runnable() {
			@Override
			public void run() {
				instructionFlipper.startFlipping();
			}
		}, 50);
	}

	@Override
	public void onPause() {
		super.onPause();
		instructionFlipper.stopFlipping();
	}
}
