package com.banking.bankinglibrary.components;

import android.text.method.DialerKeyListener;

/**
 * Key listener for the phone number field while it is not formatted, accepting digits only.
 *
 */
public final class DigitsKeyListener extends DialerKeyListener
{
	@Override
	public char[] getAcceptedChars()
	{
		// Only digits are accepted while formatting is off.
		return PhoneNumberEditText.digitChars;
	}
}
