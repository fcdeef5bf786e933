/*
 * A digit display fed by a keypad. applyKeyInput builds the next raw digit string in static
 * pendingText and posts message 0 to the view's Handler; handleMessage passes it to displayText,
 * which shows it formatted as (AAA) BBB-CCCC when formatting is on and records the raw value in
 * static currentNumber. Because both strings are static, all instances share one number.
 * getOriginalString strips the formatting back off the shown text. A 14-character length filter
 * caps the displayed text, and the shown text is saved and restored through a Bundle.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.banking.bankinglibrary.utils.Utils;

public class PhoneTextView extends TextView {

	public boolean formattingEnabled;
	public static String currentNumber = "";
	public static String pendingText = "";
	public final PhoneTextViewHandler handler = new PhoneTextViewHandler();

	public PhoneTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupFilters();
	}

	public PhoneTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupFilters();
	}

	public PhoneTextView(Context context) {
		super(context);

		setupFilters();
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		CharSequence text =  getText();		
		int len = text.length();
		// An empty field is left-aligned and vertically centred; setText applies the same rule.
		if (len == 0) {
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}		
	}

	public static String formatPhoneNumber(String number)
	{
		// Strips punctuation and signs, then inserts "(" before digit 0, ") " before digit 3 and
		// "-" before digit 6. Example: "5551234567" becomes "(555" + ") 123" + "-4567" = "(555)
		// 123-4567", exactly 14 characters. "15551234567" gives "(155) 512-34567", which is cut to
		// "(155) 512-3456". "5551" gives "(555) 1".
		number = number.replace("(", "");
		number = number.replace(")", "");
		number = number.replace("-", "");
		number = number.replace(" ", "");
		number = number.replace("*", "");
		number = number.replace("#", "");
		number = number.replace(",", "");
		number = number.replace(".", "");
		number = number.replace("+", "");
		number = number.replace("$", "");
		StringBuilder phoneNumberBuilder = new StringBuilder(number);

		// Generate a formatted phone number
		for (int i=0; i<number.length(); i++) {

			if (i == 0) {
				phoneNumberBuilder.insert(i,"(");
			}
			else if (i == 3) {
				phoneNumberBuilder.insert(4,") ");
			}
			else if (i==6) {
				phoneNumberBuilder.insert(9, "-");
			}
		}

		// Truncate to the maximum length of 14 characters
		String phoneNumberString =phoneNumberBuilder.toString();
		if (phoneNumberString.length()>14) {
			phoneNumberString  = phoneNumberString.substring(0, 14);
		}
		return phoneNumberString;		
	}

	public final void displayText(String text) {			
		if (TextUtils.isEmpty(text)) {
			currentNumber = "";
			setText("");
			return;
		}
		// Compared case-insensitively against the raw value, not the shown text, so repeating the
		// same digits does nothing.
		if (text.equalsIgnoreCase(currentNumber)) {
			return;
		}
		
		String formattedString;

		// A shorter text than the stored raw value counts as a backspace. If the selection end
		// equals the new length, or formatting is off, the raw digits are shown unformatted.
		if (currentNumber!=null && currentNumber.length() > text.length()) { //let's backspace
			//if the cursor is at the last position                
			if (getSelectionEnd() == text.length() || !formattingEnabled) {
				formattedString = text;
			} else {
				formattedString = formatPhoneNumber(text);
			}        
		}
		else {
			if (formattingEnabled)
				formattedString = formatPhoneNumber(text);
			else 
				formattedString = text;
		}
		// The raw text is stored, not the formatted form, so later comparisons and appends work on
		// digits only.
		currentNumber = text;
		setText(formattedString);
	}

	private void setChars(String text) {
		displayText(text);
	}	

	public final void setupFilters()
	{
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(14);
		setFilters(new InputFilter[]{lengthFilter});
		// The stored number is always shown formatted here, whatever formattingEnabled holds.
		if (currentNumber.length() == 0) {
			setText("");
		} else {
			setText(formatPhoneNumber(currentNumber));
		}		
	}

	/**
	 * Reads pendingText when the message is handled, not when it was sent, so several queued
	 * messages all show the latest value.
	 */
	private class PhoneTextViewHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String tempStr = pendingText;
			displayText(tempStr);			
		}
	}

	public final boolean applyKeyInput(String keyString, boolean isBackspace) {
		boolean textChanged = true;    

		int number = getText().length();		
		// While a display message is still queued, the new key builds on the not-yet-shown
		// pendingText, so fast presses chain instead of overwriting each other. Example:
		// currentNumber "555" with key "1" queues "5551", which displayText shows as "(555) 1".
		String baseText = (handler.hasMessages(0) && pendingText != null) ? pendingText : currentNumber;
		pendingText = null;

		if (isBackspace) {
			if(baseText.length() != 0){
				pendingText = baseText.substring(0,baseText.length()-1);
				handler.sendEmptyMessage(0);    
			}
		} else {
			// Appending stops once the displayed text, formatting included, reaches 14 characters.
			// The method returns true in every case.
			if(number < 14) {
				Utils.logIfEnabled();
				pendingText = new StringBuffer(baseText).append(keyString).toString();
				handler.sendEmptyMessage(0);
		   }
		}		
		return textChanged;	
	}		

	public String getOriginalString() {
		String number = getText().toString();
		// Only the formatting characters added by formatPhoneNumber are removed.
		if (number.length()>1) {
			number = number.replace("(", "");
			number = number.replace(")", "");
			number = number.replace("-", "");
			number = number.replace(" ", "");

			if (number.length() > 14) {
				number = number.substring(1,number.length());
			}
		}		

		return number;
	}

	public void setFormattingRequired(boolean formattingEnabled) {
		this.formattingEnabled = formattingEnabled;

		// currentNumber is rebuilt from the displayed text; with formatting on it then holds the
		// formatted form.
		if (formattingEnabled) {
			currentNumber = formatPhoneNumber(getOriginalString());
		} else {
			currentNumber = getOriginalString();
		}
		setText(currentNumber);
	}

	public void setNumber(String number) {
		// Clearing the stored number first makes displayText skip both its early return and its
		// backspace branch.
		currentNumber = "";
		setupFilters();
		setChars(number);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Every setText(CharSequence) call reaches this override, so the empty-text gravity rule
		// covers all text changes.
		int len = text.length();
		if (len == 0) {
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}	
		super.setText(text, type);
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {			
		// Only a Bundle from onSaveInstanceState is unwrapped; the shown text is restored
		// directly, not passed through displayText.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			setText(bundle.getString(KEY_PHONE_VIEW_TEXT));
			state = bundle.getParcelable(KEY_INSTANCE_STATE);
		}

		super.onRestoreInstanceState(state);			
	}


	@Override
	public final Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());		
		bundle.putString(KEY_PHONE_VIEW_TEXT,getText().toString());
		return bundle;
	}

	private final static String KEY_PHONE_VIEW_TEXT = "KEY_PHONE_VIEW_TEXT";
	private final static String KEY_INSTANCE_STATE = "KEY_INSTANCE_STATE";		
}
