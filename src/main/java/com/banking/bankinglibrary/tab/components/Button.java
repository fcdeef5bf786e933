package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import fonts.FontLoader;

/**
 * Button that applies a custom typeface taken from layout attributes or a text appearance style.
 */
public class Button extends android.widget.Button {
    /**
     * Construct View from code as object
     */
    public Button(Context context) {
        super(context);
    }

    /**
     * Construct View from layout
     */
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the layout constructors read attributes; a Button created in code keeps the default
        // typeface.
        Typeface tf = FontLoader.loadTypeface(context, attrs);
        if (tf != null) {
            setTypeface(tf);
        }
    }

    /**
     * Construct View from layout with customized style
     */
    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tf = FontLoader.loadTypeface(context, attrs);
        if (tf != null) {
            setTypeface(tf);
        }
    }

    /**
     * Override setTextAppearance to make custom fonts work
     * Allows use of styles to add custom fonts to a TextView
     */
    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // The style's font is applied after super so that it replaces the typeface the style just
        // set.
        Typeface tf = FontLoader.loadTypefaceFromStyle(context, resid);
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
