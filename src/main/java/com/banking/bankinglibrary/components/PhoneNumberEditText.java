package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatEditText;

import fonts.FontLoader;

/**
 * Phone number text field that can format its input as (xxx) xxx-xxxx.
 *
 * Since this class extends AppCompatEditText, it respects all preexisting
 * EditText attributes you currently use
 *
 */
public class PhoneNumberEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener
{
	/**
	 * The last text set in the field.
	 */
	public static String lastText = "";

	/**
	 * The maximum length that the text will be allowed.
	 */
	public static int maxLength = 14;

	//whether typed text gets formatted
	public boolean formattingRequired;

	public ImageButton clearButton;

	public static final char[] formattedChars = {'1','2','3','4','5','6','7','8','9','0',')','(','-'};
	public static final char[] digitChars = {'1','2','3','4','5','6','7','8','9','0'};

	/**
	 * Standard constructor
	 *
	 * @param context context var
	 * @param attrs standard attrs
	 * @param defStyle def style
	 */
	public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyle)
	{
		// The font is applied after the superclass has read its attributes, so a font named in the
		// attributes wins over one from the style.
		super(context, attrs, defStyle);

		//Load custom font if specified
		Typeface typeface = FontLoader.loadTypeface(context, attrs);
		if (typeface != null)
		{
			setTypeface(typeface);
		}

		// init() sets this view as its own touch listener and text watcher and installs the length
		// filter; every constructor must reach it.
		init();
	}

	/**
	 * Standard constructor
	 *
	 * @param context context var
	 * @param attrs standard attrs
	 */
	public PhoneNumberEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		//Load custom font if specified
		Typeface typeface = FontLoader.loadTypeface(context, attrs);
		if (typeface != null)
		{
			setTypeface(typeface);
		}

		init();
	}

	/**
	 * Standard constructor
	 *
	 * @param context  context var
	 */
	public PhoneNumberEditText(Context context)
	{
		super(context);

		init();
	}

	/**
	 * Initializes the items in this Android View.
	 */
	public final void init()
	{
		setOnTouchListener(this);
		addTextChangedListener(this);

		InputFilter[] FilterArray = new InputFilter[1];
		// The filter caps the raw text, formatting characters included, at maxLength; it is
		// replaced whenever setLength runs.
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		setFilters(FilterArray);
	}

	/**
	 * Reformatting is posted to this handler instead of being run from afterTextChanged, so
	 * setText is never called from inside the watcher callback that it would trigger again.
	 */
	public final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			updateClearButton();
			updateFormattedText(PhoneNumberEditText.this, getText().toString());
		}
	};
	/**
	 * Standard Method Override
	 *
	 * @param s the text
	 * @param start text start
	 * @param count count for chars
	 * @param after count after start
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		//nothing
	}

	/**
	 * Standard Method Override
	 *
	 * @param s the text
	 * @param start text start
	 * @param before char before
	 * @param count number of chars
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		//nothing
	}

	/**
	 * Standard Method Override
	 *
	 * @param s the text
	 */
	@Override
	public final void afterTextChanged(Editable s)
	{
		//the text is reformatted through the handler, not from inside the watcher

		if (formattingRequired && !handler.hasMessages(10))
		{
			// The hasMessages check keeps at most one pending reformat, even when several edits
			// land before the handler runs.
			handler.sendEmptyMessage(10);
		}
	}

	/**
	 * Standard Method Override
	 *
	 * @param v view var
	 * @param event motion event
	 * @return boolean
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		//clear the field when it is touched while containing an 'x'
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& this.getText().toString().contains("x"))
		{
			setText("");
			// lastText is static and shared by every instance, so clearing one field resets the
			// comparison for all of them.
			lastText = "";
		}

		// Returning false lets the touch reach normal EditText handling, so focus and cursor
		// placement still happen.
		return false;
	}

	/**
	 * Updates the visibility of the clear Button
	 */
	public final void updateClearButton()
	{
		if (clearButton != null)
		{
			if (this.getText().toString() != null
					&& this.getText().toString().length() > 0)
			{
				clearButton.setVisibility(View.VISIBLE);
			}
			else
			{
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets the view that acts as a clear button
	 *
	 * @param clearButtonIn the clear button
	 */
	public void setClearButton(ImageButton clearButtonIn)
	{
		this.clearButton = clearButtonIn;
		updateClearButton();
	}

	/**
	 * Method called to enable or disable formatting of the number being entered into the field
	 *
	 * @param formattingRequiredIn boolean to set
	 */
	public void setFormattingRequired(boolean formattingRequiredIn)
	{
		this.formattingRequired = formattingRequiredIn;
		if (formattingRequiredIn)
		{
			setKeyListener(new FormattedKeyListener());
			// The text is stripped before being reformatted, so formatting is never applied on top
			// of existing parentheses or dashes.
			String currentString = getOriginalString();

			// recreate field as formatted
			setText(formatPhoneNumber(currentString));
		}
		else
		{
			// remove formatting and restrict users to number keys only
			setKeyListener(new DigitsKeyListener());
			String currentString = getOriginalString();
			setText(currentString);
		}
	}

	/**
	 * Returns the text of the field without the formatting characters,
	 * dropping the first character if it is still longer than the maximum length
	 *
	 */
	public String getOriginalString()
	{
		String currentString = this.getText().toString();
		// A one-character text is returned unchanged, without stripping.
		if (currentString.length() > 1)
		{
			currentString = currentString.replace("(", "")
					.replace(")", "").replace("-", "").replace(" ", "");
			if (currentString.length() > maxLength)
			{
				// Example with maxLength 14: a 15-digit string "123456789012345" becomes
				// "23456789012345".
				currentString = currentString.substring(1, currentString.length());
			}
		}
		return currentString;
	}

	@Override
	public void setTextAppearance(Context context, int resId)
	{
		super.setTextAppearance(context, resId);

		//get the typeface for the text appearance
		Typeface typeface = FontLoader.loadTextAppearanceTypeface(context, resId);

		if (typeface != null)
		{
			setTypeface(typeface);
		}
	}

	/**
	 * Formats a phone number as (xxx) xxx-xxxx, keeping a leading 1 in front of it
	 *
	 * @param value the phone number
	 * @return the formatted phone number
	 */
	public static String formatPhoneNumber(String value)
	{
		String digits = value.replace("(", "")
				.replace(")", "").replace("-", "").replace(" ", "").replace("*", "")
				.replace("#", "").replace(",", "").replace(".", "").replace("+", "").replace("$", "");

		StringBuilder sb = new StringBuilder(digits);

		//skip the first character for a leading 1 in the phone number
		int start = 0;
		// The check is on the raw value. Example: "15551234567" gives "1(555) 123-4567", with no
		// space after the leading 1.
		if (value.startsWith("1"))
		{
			start = 1;
		}

		for (int i = start; i < digits.length(); i++)
		{
			//opening parenthesis before the area code
			if (i == 0 + start)
			{
				// Insert positions account for characters already inserted. Example: "5551234567"
				// gives "(555) 123-4567", 14 characters.
				sb.insert(i, "(");
			}

			//closing parenthesis and space after the area code
			else if (i == 3 + start)
			{
				// Index i+1 is after the third digit, because the "(" inserted earlier shifted
				// everything right by one.
				sb.insert(i+1, ") ");
			}

			//dash before the last four digits
			else if (i == 6 + start)
			{
				// Index i+3 is after the sixth digit, past "(" and ") " inserted earlier.
				sb.insert(i+3, "-");
			}
		}

		return sb.toString();
	}

	private void setLength(String newValue)
	{
		//a number starting with 1 is 15 characters long when formatted, anything else is 14
		if (!TextUtils.isEmpty(newValue) && newValue.startsWith("1"))
		{
			// maxLength is static, so this limit changes for every instance, not just this field.
			maxLength = 15;
		}
		else
		{
			maxLength = 14;
		}

		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		setFilters(FilterArray);
	}

	/**
	 * Sets the formatted text on the field when it differs from the last text set
	 *
	 * @param field the field to update
	 * @param current the current text of the field
	 */
	public static void updateFormattedText(PhoneNumberEditText field, String current)
	{
		// The comparison ignores case, and unchanged text returns early; this stops the setText
		// below from looping through the watcher forever.
		if (current != null && !current.equalsIgnoreCase(lastText))
		{
			//the text got shorter, so a character was deleted
			if (lastText != null && lastText.length() > current.length())
			{
				// A deletion at the end is left unformatted, so a trailing ")" or "-" can be
				// erased; reformatting would just put it back.
				if (field.getSelectionEnd() != current.length())
				{
					//deleted away from the end, reapply the formatting
					lastText = formatPhoneNumber(current);
				}
				else
				{
					//deleted at the end, keep the text as it is
					lastText = current;
				}
			}
			else
			{
				lastText = formatPhoneNumber(current);
			}

			// The length is updated before setText, so the new filter already applies to the text
			// being set.
			field.setLength(current);
			field.setText(lastText);

			// move the cursor to the end of the text
			field.setSelection(field.getText().toString().length());
		}
	}
}
