/*
 * Shows the quick balance screen: it picks a dark or light theme from the primary text color,
 * inflates the layout, and places a new QuickBalanceFragment in the container. A slide-down
 * transition is applied each time the screen resumes.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.controller.BaseActivity;

public class QuickBalanceActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Check for the theme
		int color = getResources().getColor(R.color.FI_Primary_Text);
		
		// Only the exact color value -1 selects the dark theme; any other value selects the light
		// one. The theme is set before setContentView so that the inflated views use it.
		if(color == -1)
		{
			setTheme(R.style.qbDarkTheme);
		}
		else
		{
			setTheme(R.style.qbLightTheme);
		}
		setContentView(R.layout.activity_quick_balance);
		
		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.quick_balance_activity);
		
		// This activity extends BaseActivity, so it builds its own ActionBarWrapper, with home-up
		// disabled.
		ActionBarWrapper ab = new ActionBarWrapper(this);
		ab.setHomeUpEnabled(false);
		
		FrameLayout contentLayout = (FrameLayout)findViewById(R.id.quick_balance_container);
		contentLayout.setVisibility(View.VISIBLE); 
		Fragment fragment = new QuickBalanceFragment();
		androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
		// replace puts a new fragment instance into the container on every onCreate, including
		// after recreation.
		transaction.replace(R.id.quick_balance_container, fragment, "QuickBalanceFragment");
		transaction.commit();
		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Called in onResume, so the slide-down animation also plays when the screen returns to
		// the front.
		overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
	}

}
