/*
 * Formats one string as a bulleted line ending in a newline, so "Pay" becomes "• Pay" followed by
 * a line break.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.function.Function;

public final class BulletFormatter implements Function {

	@Override
	public final Object apply(Object value) {
		String text = (String) value;
		return "\u2022 " + text + "\n";
	}
}
