package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Keeps the text color it already has while enabled, and only takes the disabled color when
 * disabled.
 */
public class IFSFixedTextColorButton extends IFSButton {

    public IFSFixedTextColorButton(Context context) {
        // The super constructor has already run applyAttributes, so the style is applied a second
        // time here.
        super(context);
        applyAttributes(context, null, 0);
    }

    public IFSFixedTextColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public IFSFixedTextColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public final void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.applyAttributes(context, attrs, defStyle);
    }

    /** The button's own text colors, kept while it shows the disabled color. */
    public ColorStateList enabledTextColors;

    @Override
    public final void updateTextColor(int newColor) {
        if (isEnabled()) {
            // The button's own color is set back, replacing any disabled color left on it; the
            // theme color passed in stays unused.
            setTextColor(enabledTextColors != null ? enabledTextColors : getTextColors());
        } else {
            if (enabledTextColors == null) {
                enabledTextColors = getTextColors();
            }
            setTextColor(Utils.getColorValue(R.color.disabled_btn_text));
        }
    }
}
