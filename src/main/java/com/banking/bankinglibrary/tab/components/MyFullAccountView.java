package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;

/**
 * Tab-like text view that draws a gradient-filled outline with a notched corner when drawType is
 * 3; for other types nothing is drawn.
 */
public class MyFullAccountView extends TextView {

    /** the type of top border to draw above the button */
    public int drawType = 3;

    /**
     * 0.2413... is 7/29 and 0.0738... is 11/149, applied to the 30dp height and 150dp width to
     * size the notch; at density 2, 60 * 7/29 gives notchHeight 14 and 300 * 11/149 gives
     * notchWidth 22.
     */
    public float heightRatio = 0.24137931034482758620689655172414f;

    public float widthRatio = 0.0738255033557f;

    public final Paint textPaint = new Paint();
    public final Rect textBounds = new Rect();

    /** The color of the view */
    public int fiColor;

    public int startColor;

    public int endColor;

    /**
     * The path and paint are static and shared by all instances; a view rebuilds them from its own
     * geometry and colour when another view built them last.
     */
    public static Path outlinePath;

    public static Paint fillPaint;

    /** counter giving each view its own id */
    private static int nextId = 0;

    /** id of the view that last built the shared path and paint */
    private static int builtById = -1;

    /** id of this view */
    private final int id = MyFullAccountView.nextId++;

    public int position = 0;

    /** height of drawable vertical lines outlining the rounded corners */
    public int notchHeight;

    /** width of drawable horizontal lines outlining the rounded corners */
    public int notchWidth;

    /** display density relative to 160 DPI screen */
    public final float density;

    /** points used to draw lines outlining view */
    public final Point startAnchor = new Point();
    public final Point endAnchor = new Point();

    /**
     * Constructor, initializes density.
     *
     * @param context
     *            The Context of the calling activity.
     */
    public MyFullAccountView(Context context) {
        super(context);
        this.density = this.getResources().getDisplayMetrics().density;
        // Alpha is forced to opaque so the colour in the resource cannot make the tab translucent.
        this.fiColor = this.getResources().getColor(R.color.FI_Color) | 0xFF000000;
        this.setFiColor(this.fiColor);
    }

    /**
     * Constructor.
     *
     * @param context
     *            The Context of the calling activity.
     * @param attrs
     *            The Attribute Set defining particular properties of this view from the layout xml.
     */
    public MyFullAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = this.getResources().getDisplayMetrics().density;
        this.fiColor = this.getResources().getColor(R.color.FI_Color) | 0xFF000000;
        this.setFiColor(this.fiColor);
    }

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
    public MyFullAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.density = this.getResources().getDisplayMetrics().density;
        this.fiColor = this.getResources().getColor(R.color.FI_Color) | 0xFF000000;
        this.setFiColor(this.fiColor);
    }

    /**
     * Called to draw the view
     *
     * @param canvas
     *            the canvas to draw the view on
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.drawType == 3)
        {
            // The shape is rebuilt when the shared paint or path is cleared, by onSizeChanged or
            // onTouchEvent, or when another view built it last, and the new path is a fresh
            // object, so stale segments do not build up.
            if ((MyFullAccountView.fillPaint == null) || (MyFullAccountView.outlinePath == null)
                    || (MyFullAccountView.builtById != this.id)) {
                final int BASE_WIDTH = 150, BASE_HEIGHT = 30;
                final int screenWidth = (int)(this.density * BASE_WIDTH);
                final int screenHeight = (int)(this.density * BASE_HEIGHT);
                // Padding is already in pixels, so it is used without scaling by density.
                final int top = this.getPaddingTop();
                final int left = this.getPaddingLeft();

                this.notchHeight = (int)(screenHeight * this.heightRatio);
                this.notchWidth = (int)(screenWidth * this.widthRatio);

                /* points used for outlining view */
                final Point A = new Point();
                final Point B = new Point();
                final Point C = new Point();
                final Point D = new Point();
                final Point E = new Point();
                final Point F = new Point();

                MyFullAccountView.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                MyFullAccountView.fillPaint.setStrokeWidth(1);
                MyFullAccountView.fillPaint.setColor(this.fiColor);
                MyFullAccountView.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                MyFullAccountView.fillPaint.setAntiAlias(true);

                MyFullAccountView.outlinePath = new Path();
                MyFullAccountView.outlinePath.setFillType(Path.FillType.EVEN_ODD);
                MyFullAccountView.builtById = this.id;

                // Only positions 0 and 1 are handled; any other position leaves the new path
                // empty, so nothing is filled.
                switch (this.position)
                {
                    case 0:
                    {
                        /* points for corners */
                        A.set(left, top);
                        B.set(left + screenWidth, top);
                        C.set(left + screenWidth, top + screenHeight - this.notchHeight);
                        D.set(left + screenWidth - this.notchWidth, top + screenHeight);
                        E.set(left + screenWidth - this.notchWidth, top + screenHeight - this.notchHeight);
                        F.set(left, top + screenHeight - this.notchHeight);

                        MyFullAccountView.fillPaint.setShader(new LinearGradient(left, top, left + screenWidth, top + screenHeight, this.startColor, this.endColor,
                                Shader.TileMode.MIRROR));

                        // The 3-pixel offsets with cubic segments round each corner by 3px
                        // regardless of density.
                        MyFullAccountView.outlinePath.moveTo(A.x, A.y + 3);
                        MyFullAccountView.outlinePath.cubicTo(A.x, A.y + 3, A.x, A.y, A.x + 3, A.y);
                        MyFullAccountView.outlinePath.lineTo(B.x - 3, B.y);
                        MyFullAccountView.outlinePath.cubicTo(B.x - 3, B.y, B.x, B.y, B.x, B.y + 3);
                        MyFullAccountView.outlinePath.lineTo(C.x, C.y);
                        MyFullAccountView.outlinePath.lineTo(D.x, D.y);
                        MyFullAccountView.outlinePath.lineTo(E.x, E.y);
                        MyFullAccountView.outlinePath.lineTo(F.x + 3, F.y);
                        MyFullAccountView.outlinePath.cubicTo(F.x + 3, F.y, F.x, F.y, F.x, F.y - 3);
                        MyFullAccountView.outlinePath.lineTo(A.x, A.y + 3);
                        MyFullAccountView.outlinePath.close();

                        /* point to draw line where corners end with mid section */
                        this.startAnchor.set((int)(F.x + 3.0f), (int)(F.y - 3));
                        this.endAnchor.set((int)(C.x - 3.0f), (int)(C.y - 3));

                        // Case 1 is last, so it needs no break.
                        break;
                    }
                    case 1:
                    {

                        /* points for corners */
                        A.set(left, top);
                        B.set(left + screenWidth, top);
                        C.set(left + screenWidth, top + (screenHeight - this.notchHeight));
                        D.set(left + this.notchWidth, (top + screenHeight) - this.notchHeight);
                        E.set(left + this.notchWidth, top + screenHeight);
                        F.set(left, (top + screenHeight) - this.notchHeight);

                        MyFullAccountView.fillPaint.setShader(new LinearGradient(left, top, left + screenWidth, top + screenHeight, this.startColor, this.endColor,
                                Shader.TileMode.MIRROR));

                        MyFullAccountView.outlinePath.moveTo(A.x, A.y + 3);
                        MyFullAccountView.outlinePath.cubicTo(A.x, A.y + 3, A.x, A.y, A.x + 3, A.y);
                        MyFullAccountView.outlinePath.lineTo(B.x - 3, B.y);
                        MyFullAccountView.outlinePath.cubicTo(B.x - 3, B.y, B.x, B.y, B.x, B.y + 3);
                        MyFullAccountView.outlinePath.lineTo(C.x, C.y - 3);
                        MyFullAccountView.outlinePath.cubicTo(C.x, C.y - 3, C.x, C.y, C.x - 3, C.y);
                        MyFullAccountView.outlinePath.lineTo(D.x, D.y);
                        MyFullAccountView.outlinePath.lineTo(E.x, E.y);
                        MyFullAccountView.outlinePath.lineTo(F.x, F.y);
                        MyFullAccountView.outlinePath.lineTo(A.x, A.y + 3);
                        MyFullAccountView.outlinePath.close();

                        this.startAnchor.set((int)(F.x + 3.0f), (int)(F.y - 3));
                        this.endAnchor.set((int)(C.x - 3.0f), (int)(C.y - 3));
                    }
                }
            }

            /* finally draw the path */
            canvas.drawPath(MyFullAccountView.outlinePath, MyFullAccountView.fillPaint);

            /* get the text to draw */
            float textSize = super.getTextSize();

            final String text = super.getText().toString();

            // The text is drawn with a transparent paint, so the visible text comes only from
            // super.onDraw.
            this.textPaint.setColor(Color.TRANSPARENT);
            this.textPaint.setStrokeWidth(0.1f * textSize);
            this.textPaint.setTextSize(textSize);
            this.textPaint.setFlags(super.getPaintFlags());
            this.textPaint.setTypeface(super.getTypeface());

            final Paint textOfTabPaint = super.getPaint();
            textOfTabPaint.getTextBounds(text, 0, text.length(), this.textBounds);

            // The pressed overlay is drawn over the fill on every frame while the view is pressed.
            if (this.isPressed()){
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(R.color.header_pressed_color));
                canvas.drawPath(MyFullAccountView.outlinePath, paint);
            }

            /* draw the text */
            canvas.drawText(text, (float)(super.getWidth() * 0.5f * this.density), (float)((super.getHeight() + this.textBounds.height()) * 0.5f * this.density), this.textPaint);
            canvas.save();
            // Offsetting by 1px before super.onDraw shifts the framework text down one pixel, and
            // restore undoes it for later drawing.
            canvas.translate(0.0f, 1.0f);
            super.onDraw(canvas);
            canvas.restore();

        }
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Clearing the shared paint forces the path to be rebuilt for the new size on the next
        // draw.
        MyFullAccountView.fillPaint = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Implements method onTouchEvent
     *      This is used to detect when the button is pressed.
     *
     * @param motionEvent
     *            The motion event that occurred.
     * @return Boolean true if the press was handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Touch clears the shared paint so the next draw rebuilds it and shows the pressed state.
        MyFullAccountView.fillPaint = null;
        this.invalidate();

        boolean toReturn = super.onTouchEvent(motionEvent);
        return toReturn;
    }

    /**
     * Sets the the type of top border to draw
     *
     * @param drawType
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    /** sets the fi main color tint for the button */
    public void setFiColor(final int fiColor) {
        this.fiColor = fiColor;
        final int color = fiColor & 0xFFFFFF;
        // Start and end colours are the same opaque colour, so the gradient renders as a solid
        // fill.
        this.startColor = color | 0xFF000000;
        this.endColor = color | 0xFF000000;
    }

    /** position of view */
    public void setPosition(final int position) {
        this.position = position;
    }

    /**
     * Set section ratios
     *
     * @param heights height ratio
     * @param width width ratio
     */
    public void setRatio(float heights, final float width) {
        this.heightRatio = heights;
        this.widthRatio = width;
    }
}
