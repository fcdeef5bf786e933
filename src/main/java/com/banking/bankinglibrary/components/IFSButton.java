/*
 * Button that colors its background tint and text from one of three styles, chosen by the
 * ifsButtonStyle XML attribute. Each constructor runs applyAttributes, which reads the style and
 * passes it to setButtonStyle. setEnabled runs setButtonStyle again so the tint and text color
 * follow the enabled state. setButtonStyle routes every text color change through updateTextColor,
 * which IFSFixedTextColorButton overrides.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;

import theme.ThemeColors;

public class IFSButton extends AppCompatButton {
    public enum ButtonStyle {PRIMARY, SECONDARY, TERTIARY}
    /**
     * Null until applyAttributes reads XML attributes, so a button built in code without attrs
     * keeps null and setButtonStyle changes nothing. setButtonStyle never writes this field, so
     * setEnabled reapplies the style stored here, not one passed to setButtonStyle directly.
     */
    public ButtonStyle buttonStyle;

    public IFSButton(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public IFSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public IFSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IFSButton);
            // The attribute is used as an index into ButtonStyle.values(), so 0, 1 and 2 mean
            // PRIMARY, SECONDARY and TERTIARY, and a missing attribute gives PRIMARY.
            buttonStyle = ButtonStyle.values()[array.getInt(R.styleable.IFSButton_ifsButtonStyle, ButtonStyle.PRIMARY.ordinal())];
            // The TypedArray must be recycled after reading so the framework can reuse it.
            array.recycle();
        }

        setButtonStyle(buttonStyle);
    }

    // Disabled buttons always use the disabled text color.
    public void updateTextColor(int newColor) {
        if (isEnabled()) {
            setTextColor(newColor);
        } else {
            setTextColor(Utils.getColorValue(R.color.disabled_btn_text));
        }
    }

    public void setButtonStyle(ButtonStyle style) {
        // The theme color is read on every call, so a changed theme color shows up the next time
        // the style is applied, for example on setEnabled.
        final int newColor = ThemeColors.getButtonTextColor();

        if (null != style) {
            switch (style) {
                case PRIMARY:
                    setBackgroundTintList(ColorConfig.createPrimaryButtonColors());
                    updateTextColor(newColor);
                    break;
                case SECONDARY:
                    // ColorStateList takes the first state set that matches, so focus wins over
                    // pressed and disabled. A focused, pressed button gets the plain secondary
                    // color, not the darken(…, 32) value, and the empty set is the fallback for
                    // all other states.
                    setBackgroundTintList(
                            new ColorStateList(
                                    new int[][]{
                                            new int[]{android.R.attr.state_focused},
                                            new int[]{android.R.attr.state_pressed},
                                            new int[]{-android.R.attr.state_enabled},
                                            new int[]{},
                                    },
                                    new int[]{
                                            Utils.getColorValue(R.color.secondary_button_background),
                                            androidx.appcompat.app.s_2.darken(Utils.getColorValue(R.color.secondary_button_background), 32),
                                            Utils.getColorValue(R.color.tertiary_button_background),
                                            Utils.getColorValue(R.color.secondary_button_background),
                                    }
                            )
                    );
                    updateTextColor(newColor);
                    break;
                case TERTIARY:
                    // Same state order as SECONDARY, with lightest_grey for the disabled state.
                    setBackgroundTintList(
                            new ColorStateList(
                                    new int[][]{
                                            new int[]{android.R.attr.state_focused},
                                            new int[]{android.R.attr.state_pressed},
                                            new int[]{-android.R.attr.state_enabled},
                                            new int[]{},
                                    },
                                    new int[]{
                                            Utils.getColorValue(R.color.tertiary_button_background),
                                            androidx.appcompat.app.s_2.darken(Utils.getColorValue(R.color.tertiary_button_background), 32),
                                            Utils.getColorValue(R.color.lightest_grey),
                                            Utils.getColorValue(R.color.tertiary_button_background),
                                    }
                            )
                    );
                    updateTextColor(newColor);
                    break;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Reapplying the style after the state change lets updateTextColor see the new isEnabled()
        // value.
        setButtonStyle(buttonStyle);
    }
}
