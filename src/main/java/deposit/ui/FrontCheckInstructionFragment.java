/*
 * Shows the front-of-check capture instructions as a numbered list, with one step highlighted in
 * red at a time. onCreateView inflates the layout and fills two ViewFlippers in parallel: one text
 * view per instruction and one FrontCheckView per state. Both flippers share fade animations and a
 * 3000 ms interval, so text and check picture change together. onResume starts flipping and
 * onPause stops it. The activity is cached in onCreate, which must run before onCreateView or
 * buildInstructionText.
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

import deposit.ui2.NumberedListSpan;
import deposit.ui2.ThemeColors;
import deposit.ui2.ViewUtils;

public class FrontCheckInstructionFragment extends Fragment {

	public AppCompatActivity activity;

	public int normalColor;
	public int highlightColor;

	public ViewFlipper instructionFlipper;
	public ViewFlipper checkFlipper;

	public ThemeColors helper;

	/**
	 * Builds one span per instruction: entry i is highlighted when state equals
	 * CameraInstructionStates.fromId(i + 1). A newline goes inside each span before it is set and
	 * another after it. For three strings this gives "A\n" span, "\n", "B\n" span, "\n", "C" span,
	 * so the last item has no trailing newline.
	 */
	public SpannableStringBuilder buildInstructionText(String[] instructionStrings, CameraInstructionStates state) {
		SpannableStringBuilder sb = new SpannableStringBuilder();

		float density = ThemeColors.getScreenDensity(activity);
		// At density 2.0 this gives 44 px.
		int indentPx = (int) (22 * density);   // 22dp
		for (int i = 0; i < instructionStrings.length; i++) {
			boolean curState = CameraInstructionStates.fromId(i + 1) == state;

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
		ConstraintLayout rootContainer = (ConstraintLayout) inflater.inflate(R.layout.rdc_fragment_camera_instruction_front, container, false);

		helper = ThemeColors.ThemeHolder.shared;
		normalColor = helper.resolveTextColor(activity);
		highlightColor = Color.RED;

		instructionFlipper = rootContainer.findViewById(R.id.instructionsFlipper);

		AppCompatTextView instructionFactoryView = rootContainer.findViewById(R.id.instructions);

		// Autosizes the static text from 8 sp up to its current size in sp, in 1 sp steps.
		androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionFactoryView, 8, (int) Math.ceil(instructionFactoryView.getTextSize() / getResources().getDisplayMetrics().scaledDensity), 1, android.util.TypedValue.COMPLEX_UNIT_SP);

		checkFlipper = rootContainer.findViewById(R.id.checkViewFlipper);
		checkFlipper.setBackgroundColor(getResources().getColor(R.color.rdcColorCheckBackground));

		String[] instructionStrings = getResources().getStringArray(R.array.rdcCheckFrontInstructions);
		AppCompatTextView instructionText = rootContainer.findViewById(R.id.instructions);
		// The static view gets the NORMAL state; its layout params, size and colors are copied to
		// every generated step view below.
		instructionText.setText(this.buildInstructionText(instructionStrings, CameraInstructionStates.INSTRUCTION_STATE_NORMAL));

		ViewGroup.LayoutParams params = instructionText.getLayoutParams();

		// Converts pixels to sp: 32 px at a scaled density of 2.0 gives 16 sp.
		double textsize = Math.ceil(instructionText.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
		ColorStateList textcolors = instructionText.getTextColors();

		FrontCheckView checkBackground = rootContainer.findViewById(R.id.checkView);
		checkBackground.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_NORMAL);

		ViewGroup.LayoutParams checkLayoutParams = checkBackground.getLayoutParams();

		// Adds one text view and one check picture per instruction, so child i of both flippers
		// shows the same state; this pairing relies on both flippers flipping on the same
		// interval.
		for (int i = 0; i < instructionStrings.length; i++) {
			AppCompatTextView instruction = new AppCompatTextView(activity);
			CameraInstructionStates curState = CameraInstructionStates.fromId(i + 1);

			instruction.setText(buildInstructionText(instructionStrings, curState));
			instruction.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) textsize);
			instruction.setLayoutParams(params);
			instruction.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instruction, 1, (int) textsize, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
			instruction.setTextColor(textcolors);
			instructionFlipper.addView(instruction);

			// Add animator
			FrontCheckView animator = new FrontCheckView(activity, false);
			animator.setAnimationState(curState);
			animator.setLayoutParams(checkLayoutParams);
			checkFlipper.addView(animator);
		}

		// Each fade lasts 500 ms, and both flippers share the same two Animation objects.
		Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
		Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
		fadeIn.setDuration(500);
		fadeOut.setDuration(500);

		instructionFlipper.setInAnimation(fadeIn);
		checkFlipper.setInAnimation(fadeIn);
		instructionFlipper.setOutAnimation(fadeOut);
		checkFlipper.setOutAnimation(fadeOut);
		instructionFlipper.setFlipInterval(3000);
		checkFlipper.setFlipInterval(3000);

		ImageView info = rootContainer.findViewById(R.id.info);

		info.setImageDrawable(ViewUtils.tintDrawable(activity, R.drawable.rdc_info, helper.resolveTextColor(activity)));

		return rootContainer;
	}

	@Override
	public void onResume() {
		super.onResume();
		instructionFlipper.startFlipping();
		checkFlipper.startFlipping();
	}

	@Override
	public void onPause() {
		// Flipping stops before super.onPause runs.
		instructionFlipper.stopFlipping();
		checkFlipper.stopFlipping();
		super.onPause();
	}
}
