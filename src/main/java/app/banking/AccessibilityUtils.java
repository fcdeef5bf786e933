package app.banking;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Utilities used to handle accessibility, like reading account balances aloud.
 */
public final class AccessibilityUtils {

	/**
	 * Used to format amounts for Accessibility.
	 * 
	 * @param amount
	 * @return a formatted amount, or an empty string if the formatted amount is null or empty
	 */
	@TargetApi(9)
	public static String formatAmount(final String amount) {
		// Empty or null formatting result falls through to the else branch and yields "".
		String formattedAmount = Utils.formatCurrency(amount);
		if (!TextUtils.isEmpty(formattedAmount)) {
			final String currencySymbol = Utils.getCurrencySymbol();
			// Moves a leading minus after the symbol, e.g. "-$5.00" becomes "$-5.00", assuming a
			// one-character symbol at index 1.
			if ((formattedAmount.indexOf(currencySymbol) == 1) && (formattedAmount.indexOf("-") == 0)) {
				formattedAmount = new StringBuilder(currencySymbol).append("-").append(formattedAmount.substring(2))
						.toString();
			}
			// Reformatting catches zero in either sign form, so "$0.00" and "$-0.00" both read as
			// the zero-dollars string.
			if (Utils.formatCurrency(formattedAmount).equals("$0.00")) {
				formattedAmount = Utils.getStringResource(R.string.zero_dollars);
			}
		} else {
			formattedAmount = "";
		}
		return formattedAmount;
	}

	public static boolean isAccessibilityEnabled(final Context context) {
		boolean enabled = false;
		final AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (am != null) {
			enabled = am.isEnabled();
		}
		return enabled;
	}

	/**
	 * Announces the specified text for the Accessibility bits.
	 * 
	 * @param context
	 * @param text
	 */
	public static void announce(final Context context, final String text) {
		final AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (am != null) {
			// A null text sends nothing; the event is only built while accessibility is on.
			if (am.isEnabled() && text != null) {
				final AccessibilityEvent event = AccessibilityEvent.obtain();
				event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
				event.getText().add(text);
				am.sendAccessibilityEvent(event);
			}
		}
	}
}
