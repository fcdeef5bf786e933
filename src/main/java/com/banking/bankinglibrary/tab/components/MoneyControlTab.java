package com.banking.bankinglibrary.tab.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import callbacks.MoneyControlListener;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Text view for a money amount whose digits fill in from the cents end, so "123" becomes "1.23".
 */
public class MoneyControlTab extends TextView {

	/** current formatted dollar amount */
	public String currentAmount = "0.00";
	/** the maximum allowed amount for this transfer */
	public float maxAmount = 100000000;

	/** digits of the amount being set */
	public char[] digits;

	/** keeps track of how many digits have been used from the digits array */
	public int digitIndex;

	/** handler that refreshes the amount when it gets a message */
	@SuppressWarnings("unused")
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			updateAmount("");
		};
	};

	/**
	 * Constructor.
	 *
	 * @param context
	 *            The Context of the calling activity.
	 * @param attrs
	 *            The Attribute Set defining particular properties of this view from the layout xml.
	 * @param defStyle
	 *            Defined style to apply to this view.
	 */
	public MoneyControlTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setText("0.00");
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The Context of the calling activity.
	 * @param attrs
	 *            The Attribute Set defining particular properties of this view from the layout xml.
	 */
	public MoneyControlTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setText("0.00");
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The Context of the calling activity.
	 */
	public MoneyControlTab(Context context) {
		super(context);
		this.setText("0.00");
	}

	// -----------------------------------------------------------------------------------------------------------------------

	/**
	 * converts amount to the formatted in dollars and cents where the cents are the last 2 digits
	 */
	public static String formatAmount(String amount) {
		String tempString = "";

		/* remove the left zero */
		if ((amount.length() > 1) && (amount.charAt(0) == '0'))
			amount = amount.substring(1);


		if (amount.length() == 0)
			tempString = "0.00";
		else if (amount.length() == 1)
			tempString = "0.0" + amount;
		else if (amount.length() == 2)
			tempString = "0." + amount;
		else if (amount.length() == 3)
			tempString = amount.substring(0, 1) + "." + amount.substring(1, amount.length());
		else
			tempString = amount.substring(0, amount.length() - 2) + "." + amount.substring(
			                amount.length() - 2, amount.length());

		return tempString;
	}

	/** appends the next digit to the amount */
	public final void updateAmount(String updatedAmount) {
		// A repeated value or null is ignored, which also stops the digit replay from looping on
		// an unchanged amount.
		if ((updatedAmount == null) || (updatedAmount.equalsIgnoreCase((currentAmount)))) {
			return;
		}

		String updatedAmountRecal = updatedAmount.replace(".", "");
		int updatedStrlen = updatedAmountRecal.length();

		String currentAmountRecal = currentAmount.replace(".", "");
		currentAmount = currentAmountRecal;

		// If the new value has fewer digits than the current one, it is treated as a deletion and
		// is formatted without the max check.
		if ((currentAmount != null) && (currentAmount.length() > updatedStrlen)) {
			String amount = null;
			if (updatedAmountRecal.length() > 0)
				amount = formatAmount(updatedAmountRecal);
			else
				amount = "0.00";
			setText(amount);
			currentAmount = amount;
			updatedAmount = amount;
		} else {
			try {
				// An amount above maxAmount resets to 0.00 instead of being clamped to the limit.
				if (Float.valueOf(formatAmount(updatedAmountRecal)) > maxAmount)
					updatedAmount = "0.00";
				else
					updatedAmount = formatAmount(updatedAmountRecal);
			} catch (NumberFormatException e) {
				updatedAmount = formatAmount(updatedAmountRecal);
			}

			setText(updatedAmount);
			currentAmount = updatedAmount;
		}

		// Appends the stored digits one at a time through recursion, so the depth grows with the
		// length of the amount.
		if ((digits != null) && (digitIndex < (digits.length - 1))) {
			++digitIndex;
			appendNextDigit();
		}
	}

	/** appends the next digit to the amount */
	public final void appendNextDigit() {
		if (digitIndex == 0)
			updateAmount("0.00" + digits[digitIndex]);
		else
			updateAmount(getText().toString() + digits[digitIndex]);
	}

	/** sets the amount entered for the transfer */
	public void setAmount(String amount) {
		currentAmount = "0.00";
		setText("0.00");
		// The dot is removed before the digits are replayed, so "12.34" is entered as 1, 2, 3, 4,
		// giving 12.34.
		amount = amount.replace(".", "");
		amount = amount.trim();
		digits = amount.toCharArray();
		digitIndex = 0;
		if (digits.length > 0)
			appendNextDigit();
	}

	/** set the max amount entered for the transfer */
	public void setMaxAmount(String maxAmount) {
		if (TextUtils.isEmpty(maxAmount))
			return;
		try {
			// Currency symbols and commas are removed first, so "$1,000.00" parses as 1000;
			// unparsable input keeps the old limit.
			this.maxAmount = Float.parseFloat(maxAmount.replaceAll("[^\\d.]", ""));
		} catch (NumberFormatException ex) {
			ex.getMessage();
			Utils.logIfEnabled();
		}
	}

	public void setMoneyControlListener(MoneyControlListener mcl) {
	}

	/** show currency formatted text for XML layout */
	public void setText(String t) {
		// All text goes through formatCurrency, so getText returns the formatted string, not the
		// raw digits.
		super.setText(Utils.formatCurrency(t));
	}
}
