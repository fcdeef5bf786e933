/*
 * Shows a full-screen check-capture instruction screen whose content depends on the kind name
 * passed in the launching intent. It applies the shared theme colors, adds the matching
 * instruction fragment on first creation, and tints a "do not show" checkbox. For FRONT and BACK
 * the checkbox is the inverse of a stored "show" preference: toggling it sends a user event and
 * writes the flag. For PREVIEW, or when the deposit model reports changed items, the checkbox is
 * hidden. The Continue button and the toolbar up button both just finish the activity.
 */
package com.alvetec.rdcframework.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.utility.EventManager;
import deposit.ui.CameraInstructionPreviewFragment;
import deposit.ui.FrontCheckInstructionFragment;
import deposit.ui.RearCheckInstructionFragment;
import deposit.ui2.ThemeColors;

/**
 * This Activity class will be used to present Check capture instructions.
 */
public class CameraInstructionActivity extends AppCompatActivity {

	public RDCInstructionKind instructionKind;

	public CameraInstructionActivity() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// The fullscreen flag goes on the window before the content view is set, so the layout is
		// first drawn without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();

		// Requires an extras bundle holding the exact name of an RDCInstructionKind constant;
		// valueOf throws on any other string.
		instructionKind = RDCInstructionKind.valueOf(intent.getExtras().getString("com.alvetec.deposit.instructionKind"));

		ThemeColors colors = ThemeColors.ThemeHolder.shared;
		// A value of zero or less means no theme override, and the layout inflates with the
		// manifest theme; setTheme must run before setContentView to take effect.
		int theme = colors.noColor;
		if (theme > 0) {
			this.setTheme(theme);
		}

		this.setContentView(R.layout.rdc_activity_camera_instruction);

		ConstraintLayout instructionsView = this.findViewById(R.id.cameraInstructions);
		LinearLayout footer = instructionsView.findViewById(R.id.footer);
		footer.setBackgroundColor(colors.resolvePrimaryColor(this));

		CheckBox notShowCheck = instructionsView.findViewById(R.id.checkDoNotShow);
		notShowCheck.setTextColor(colors.resolveTitleTint(this));

		// Only on a fresh start, because after recreation the fragment manager restores the
		// fragment it already holds, and adding again would stack a second one.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment;
			// A kind matching none of these cases commits an empty transaction and leaves the
			// container blank.
			switch (this.instructionKind) {
				case FRONT:
					fragment = new FrontCheckInstructionFragment();
					transaction.add(R.id.fragmentContainer, fragment);
					break;
				case BACK:
					fragment = new RearCheckInstructionFragment();
					transaction.add(R.id.fragmentContainer, fragment);
					break;
				case PREVIEW:
					fragment = new CameraInstructionPreviewFragment();
					transaction.add(R.id.fragmentContainer, fragment);
					break;
			}
			transaction.commit();
		}

		// ColorStateList uses the first spec that matches, and the empty spec matches every state,
		// so it must stay last; checked gets the icon tint and anything else the title tint.
		int[][] states = new int[][] { new int[] { android.R.attr.state_checked }, // checked
				new int[] {} // unchecked
		};

		int[] tints = new int[] { colors.resolveIconTint(this), colors.resolveTitleTint(this) };

		ColorStateList colorStateList = new ColorStateList(states, tints);

		androidx.core.widget.CompoundButtonCompat.setButtonTintList(notShowCheck, colorStateList);

		switch (instructionKind) {
			case FRONT:
			case BACK:
				SharedPreferences settings = this.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
				// The preference stores "show", with a default of true, so a missing key leaves
				// the box unchecked.
				notShowCheck.setChecked(!settings.getBoolean((instructionKind == RDCInstructionKind.FRONT ? "settings.deposit.showFrontInstruction" : "settings.deposit.showBackInstruction"), true));
				// The listener is registered after setChecked, so restoring the saved state
				// neither sends an event nor rewrites the preference.
				notShowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						if (b) {
							EventManager.sendEvent(instructionKind == RDCInstructionKind.FRONT ? EventManager.RDCUserEvents.setFrontInstructionDoNotShowOn : EventManager.RDCUserEvents.setBackInstructionDoNotShowOn);
						}
						else {
							EventManager.sendEvent(instructionKind == RDCInstructionKind.FRONT ? EventManager.RDCUserEvents.setFrontInstructionDoNotShowOff : EventManager.RDCUserEvents.setBackInstructionDoNotShowOff);
						}
						SharedPreferences.Editor editor = settings.edit();
						// Checking the box (b true) stores false, meaning "do not show"; the
						// camera screen's tooltip logic reads the same keys.
						editor.putBoolean((instructionKind == RDCInstructionKind.FRONT ? "settings.deposit.showFrontInstruction" : "settings.deposit.showBackInstruction"), !b);
						editor.apply();
					}
				});
				break;
			case PREVIEW:
				notShowCheck.setVisibility(View.INVISIBLE);
				break;
		}

		// Runs after the switch, so it hides the checkbox for every kind.
		if (DepositModel.getInstance().itemsChanged)
			notShowCheck.setVisibility(View.INVISIBLE);

		Button buttonViewById = instructionsView.findViewById(R.id.buttonContinue);
		buttonViewById.setTextColor(colors.resolveAccentColor(this));
		buttonViewById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set; the caller only learns that the screen closed.
				finish();
			}
		});
	}

	// Suppresses the options menu
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// This handles the up button in the toolbar / actionbar
	// and closes the activity
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
