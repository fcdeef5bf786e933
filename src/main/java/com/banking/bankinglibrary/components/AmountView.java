/*
 * Text view that shrinks its text size so the current text fits within the view's width, and
 * restores the base size once it fits again. Measuring, size changes and text changes all call
 * fitTextToWidth, which tries sizes on a separate paint and touches the view only with the final
 * setTextSize. baseTextSize is the upper bound of that search; it is read at construction and
 * replaced only when setTextAppearance changes the size.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import fonts.FontLoader;

public class AmountView extends TextView {

    /**
     * Scratch paint for trial sizes; copied from getPaint() on each fit so typeface and other
     * settings match the drawn text.
     */
    public TextPaint measurePaint;
    public float baseTextSize;
    public final Context context;

    public AmountView(final Context context) {
        this(context, null);
    }

    public AmountView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        measurePaint = new TextPaint(getPaint());
        baseTextSize = getTextSize();
        if (attrs != null) {
            setTypeFace(attrs);
        }
    }

    /**
     * Applies the typeface given by the view's attributes, if any.
     *
     * @param attrs
     */
    private void setTypeFace(AttributeSet attrs) {
        Typeface typeface = FontLoader.getTypeface(context, attrs);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Shrinks the text size until the text fits the given width.
     *
     * @param width
     */
    public final void fitTextToWidth(final int width, final String text) {
        if (width > 0 && !TextUtils.isEmpty(text)) {
            // Padding is subtracted so the text fits the content area; 4 pixels or less leaves the
            // size unchanged.
            final int availableWidth = width - getPaddingLeft() - getPaddingRight();

            if (availableWidth <= 4) {
                return;
            }

            measurePaint.set(getPaint());
            measurePaint.setTextSize(baseTextSize);

            final float textWidth = measurePaint.measureText(text);

            // Text that fits at the base size goes back to it, undoing any earlier shrink.
            if (textWidth <= availableWidth) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                return;
            }

            // Binary search between 4 and the base size until the range is under half a pixel; min
            // always holds a size whose text was narrower than the width, or 4. Example: base 40,
            // width 100, text measuring 5 px per unit: 22 gives 110 (max), 13 gives 65 (min), and
            // so on until min is 19.75 (98.75 px).
            float max = baseTextSize, min = 4;
            float textSize;
            while ((max - min) > 0.5f) {
                textSize = (max + min) / 2f;
                measurePaint.setTextSize(textSize);
                if (measurePaint.measureText(text) >= availableWidth) {
                    max = textSize;
                } else {
                    min = textSize;
                }
            }

            setGravity(getGravity());

            setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever the spec mode; a size of 0 skips the fit.
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int height = getMeasuredHeight();
        fitTextToWidth(parentWidth, getText().toString());
        setMeasuredDimension(parentWidth, height);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (w != oldw || h != oldh) {
            fitTextToWidth(w, getText().toString());
        }
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before,
                                 final int after) {
        fitTextToWidth(getWidth(), text.toString());
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        final float sizeBefore = getTextSize();
        super.setTextAppearance(context, resid);
        // Only an appearance that changes the size replaces the base, so later fits shrink from
        // the new size.
        if (getTextSize() != sizeBefore) {
            baseTextSize = getTextSize();
        }
        Typeface typeface = FontLoader.getTypefaceForAppearance(this.context, resid);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
