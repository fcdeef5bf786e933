/*
 * Sets a TextView's typeface from FontLoader. Both XML constructors look it up from the attribute
 * set, except in the layout editor's edit mode, and setTextAppearance looks it up from the style
 * resource. A null result keeps the current typeface, and the code-only constructor sets no custom
 * font.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import fonts.FontLoader;

public class TextView extends android.widget.TextView {
	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			Typeface customFont = FontLoader.fromAttributes(context, attrs);

			if (customFont != null) {
				setTypeface(customFont);
			}
		}
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			Typeface customFont = FontLoader.fromAttributes(context, attrs);

			if (customFont != null) {
				setTypeface(customFont);
			}
		}
	}

	public TextView(Context context) {
		super(context);
	}

	@Override
	public void setTextAppearance(Context context, int resId) {
		// The superclass call comes first so the custom font then overrides any typeface set by
		// the appearance.
		super.setTextAppearance(context, resId);

		Typeface customFont = FontLoader.fromTextAppearance(context, resId);

		if (customFont != null) {
			setTypeface(customFont);
		}
	}
}
