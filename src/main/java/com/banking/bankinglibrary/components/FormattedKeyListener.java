package com.banking.bankinglibrary.components;

import android.text.method.DialerKeyListener;

/**
 * Key listener for the phone number field while it is formatted.
 *
 */
public final class FormattedKeyListener extends DialerKeyListener
{
	/**
	 * Method returning the acceptable characters for the view. The formatted characters are digits plus
	 * the parentheses and dash used for formatting
	 *
	 * @return a character array with the accepted characters
	 */
	@Override
	public char[] getAcceptedChars()
	{
		// Parentheses and dash are accepted so that the field's own formatted text can be typed or
		// pasted back in.
		return PhoneNumberEditText.formattedChars;
	}
}
