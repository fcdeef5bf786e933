/*
 * An image view that draws a stroked rectangle over its bounds after the image itself. By default
 * the border uses the theme's secondary text color. Each constructor calls init, which sets the
 * stroke to 2 dp. setBorderColor replaces the color and requests a redraw.
 */
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import deposit.ui2.ThemeColors;

public class BorderedImageView extends AppCompatImageView {
    public Paint borderPaint;
    public int borderColor;

    public BorderedImageView(Context context) {
        super(context);
        init(context);
    }

    public BorderedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BorderedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        final ThemeColors colors = ThemeColors.ThemeHolder.shared;
        float density = colors.getScreenDensity(context);
        this.borderColor = colors.resolveSecondaryTextColor(context);
        this.borderPaint = new Paint();
        // The stroke width is 2 dp converted to pixels and truncated to a whole number; at density
        // 1.5 it is 3.
        this.borderPaint.setStrokeWidth((int)(2 * density));
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The border is drawn after the superclass so it sits on top of the image.
        super.draw(canvas);

        // a fully transparent border color hides the border
        if (Color.alpha(this.borderColor) == 0) {
            return;
        }

        // The paint is updated here because setBorderColor changes only the field.
        this.borderPaint.setColor(this.borderColor);
        // The stroke is centred on the rectangle's edges, so about half its width lies outside the
        // view's bounds.
        canvas.drawRect(new Rect(0,0,this.getWidth(),this.getHeight()), this.borderPaint);
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        this.invalidate();
    }
}
