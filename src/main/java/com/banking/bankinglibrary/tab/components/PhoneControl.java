/*
 * A compound phone-number input. It inflates a layout with a PhoneTextView, a dial-code button, a
 * keypad GridView and a country ListView, and adds that layout as its child. The control is the
 * click listener for the button and keypad keys and the item listener for the list. Keys go to
 * PhoneTextView.applyKeyInput, the button toggles the list with a vertical scale animation, and a
 * picked country updates the button label, the adapter's highlighted row and whether the text view
 * formats digits. The selected country is static, so all instances share it; it is saved and
 * restored in a Bundle that wraps the superclass state.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.CountryAdapter;
import com.banking.bankinglibrary.utils.CountryUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import grid.CountryGridAdapter;

public class PhoneControl extends LinearLayout 
implements View.OnClickListener, 
AdapterView.OnItemClickListener
{
	public final Context context;
	public PhoneTextView phoneText;
	public Button countryButton;
	public CountryAdapter countryAdapter;
	public ListView countryListView;	
	public CountryGridAdapter gridAdapter;
	/**
	 * Static, so it is shared by every PhoneControl; setSelectedCountry and setCountry write it.
	 */
	public static CountryUtils.Country selectedCountry;
	public interface OnCountrySelectionListener {
	}

	/**
	 * The same list object as CountryUtils.countries. defaultCountry is its first entry, so an
	 * empty list makes class initialisation throw.
	 */
	public static final ArrayList<CountryUtils.Country> countryList = CountryUtils.countries;
	public static final CountryUtils.Country defaultCountry = countryList.get(0);
	public View rootView = null;

	public void setOnCountrySelectionListener(
			OnCountrySelectionListener onCountrySelectionListener) {
	}

	public PhoneControl(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
		initViews();
	}

	public PhoneControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}

	public PhoneControl(Context context) {
		super(context);
		this.context=context;
		initViews();
	}

	/**
	 * The country must be non-null, since its dialCode is read first. The null checks let this run
	 * before initViews has assigned every view.
	 */
	private void setSelectedCountry(CountryUtils.Country country) {
		this.selectedCountry = country;	
		String countryCode = country.dialCode;
		if (countryButton!=null) {
			// An empty dial code falls back to the default country's code on the button.
			countryButton.setText(
					TextUtils.isEmpty(countryCode)?defaultCountry.dialCode:countryCode	);
		}
		if (countryAdapter!=null) {
			countryAdapter.selectedCountry=country;
			countryAdapter.notifyDataSetChanged();
		}
		if(phoneText!= null)
		{
		// Digit formatting is switched on only for the default country, compared with equals.
		phoneText.setFormattingRequired(defaultCountry.equals(country));
		}
	}

	/**
	 * Acts only when the list is VISIBLE. The list shrinks vertically to zero over 300 ms, the
	 * arrow turns down at the start, and the list becomes GONE only at the end, so it stays
	 * visible and clickable while the animation runs.
	 */
	public final void hideCountryList() {
		if(countryListView.getVisibility() == View.VISIBLE)
		{
			Animation scaleAnim = new ScaleAnimation(1, 1, 1, 0);
			scaleAnim.setDuration(300);
			scaleAnim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow,
							0);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					countryListView.setVisibility(View.GONE);
				}
			});
			countryListView.startAnimation(scaleAnim);
		}
		
	}

	public final void initViews() {
		// Inflated with the application context and no parent, then attached by addView with this
		// LinearLayout's default layout params.
		rootView = LayoutInflater.from(Utils.appContext).inflate(R.layout.phonecontrol_layout, null);
		phoneText = (PhoneTextView)rootView.findViewById(R.id.tfrAmntEditTxt);
		countryButton = (Button)rootView.findViewById(R.id.button_country_code_selector);
		countryButton.setOnClickListener(this);


		//Grid
		GridView gView = (GridView)rootView.findViewById(R.id.moneyGridLayout);
		gridAdapter = new CountryGridAdapter();
		// Routes keypad key clicks to onClick below.
		gridAdapter.clickListener = this;
		gView.setAdapter(gridAdapter);


		//country list
		countryListView = (ListView)rootView.findViewById(R.id.country_code_list);
		countryAdapter = new CountryAdapter(context,
				R.layout.country_list_row, R.id.country_name, countryList);
		// countryAdapter and phoneText must exist before this call so the default row is
		// highlighted and formatting is switched on; the adapter is attached afterwards.
		setSelectedCountry(defaultCountry);
		countryListView.setAdapter(countryAdapter);
		countryListView.setOnItemClickListener(this);

		addView(rootView);
	}

	/**
	 * Only stores the country; the button label, list highlight and formatting mode are left as
	 * they were.
	 */
	public void setCountry(CountryUtils.Country country) {
		this.selectedCountry = country;

	}

	public CountryUtils.Country getCountry() {
		return selectedCountry;
	}



	public String getOrginalText() {
		return phoneText.getOriginalString();
	}

	public void setText(String number) {
			phoneText.setNumber(number);
	}

	public CharSequence getText() {
		return phoneText.getText();
	}


	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's own country list, as reported by the ListView.
		CountryUtils.Country country = countryAdapter.countries.get(position);
		setSelectedCountry(country);
		hideCountryList();
	}


	/**
	 * OnClick
	 * Handles the keypad buttons and the country dropdown
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_country_code_selector){					
			// A list that is INVISIBLE takes the else branch, where hideCountryList does nothing.
			if(countryListView.getVisibility() == View.GONE)		
			{
				if(countryListView.getVisibility() != View.VISIBLE)
				{
					// Grows vertically from zero over 300 ms; the list becomes VISIBLE at once, so
					// it shows while animating.
					Animation scaleAnim = new ScaleAnimation(1, 1, 0, 1);
					scaleAnim.setDuration(300);
					countryListView.startAnimation(scaleAnim);
					countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow,
							0);
					countryListView.setVisibility(View.VISIBLE);
				}				
				
			}				
			else{
				//countrylist is already visible
				hideCountryList();
			}
		}
		else{
			//Not the dropdown, so it's a keypad key
			
			CountryGridAdapter.KeyTag label = (CountryGridAdapter.KeyTag) v.getTag();
			// Type 1 deletes one digit and type 0 appends label.text; any other type is ignored.
			// Each key view must carry a KeyTag.
			switch (label.type) {
			case 1:
				// backspace
				phoneText.applyKeyInput(null, true);
				break;

			case 0:
				phoneText.applyKeyInput(label.text, false);		
			default:
				break;
			}
		}
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle from onSaveInstanceState is unwrapped; its inner superclass state is
		// passed on, and any other state is passed through unchanged.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			setSelectedCountry((CountryUtils.Country) bundle.getParcelable(KEY_SELECTED_COUNTRY));
			state = bundle.getParcelable(KEY_INSTANCE_STATE);
		}

		super.onRestoreInstanceState(state);
	}


	@Override
	public final Parcelable onSaveInstanceState() {
		// The superclass state is nested under its own key so onRestoreInstanceState can hand it
		// back unchanged.
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
		bundle.putParcelable(KEY_SELECTED_COUNTRY, this.selectedCountry);
		return bundle;
	}

	private final static String KEY_SELECTED_COUNTRY = "KEY_SELECTED_COUNTRY";
	private final static String KEY_INSTANCE_STATE = "KEY_INSTANCE_STATE";
}
