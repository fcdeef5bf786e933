package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.banking.bankinglibrary.R;

/**
 * Class that draws a rectangle outside a certain area of a view, leaving the specificed area clear.
 *
 */
public class BorderOverlayImageView extends AppCompatImageView {

    /**
     * Area kept clear of the overlay; null means the whole view is covered.
     */
    public Paint paint;
    public volatile Rect rect;

    public Xfermode xfermodeDefault;
    public PorterDuffXfermode xfermodeClear;

    public BorderOverlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public BorderOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BorderOverlayImageView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Initializes the overlay paint and its transfer modes.
     */
    public final void initPaints() {
        // Without a rectangle, the first draw covers the entire view.
        rect = null;

        // Software layer so the CLEAR transfer mode in onDraw erases the rectangle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.misnap_overlay_color));
        paint.setStyle(Paint.Style.FILL);
        // The paint's original transfer mode is kept so each draw can restore it after clearing.
        xfermodeDefault = paint.getXfermode();
        xfermodeClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Resets the mode because the previous draw left the paint in CLEAR mode.
		paint.setXfermode(xfermodeDefault);

		// draw the area outside the clear rectangle
		canvas.drawPaint(paint);

		Rect clearRect = rect;
		if (clearRect != null) {
			paint.setXfermode(xfermodeClear);

			// clear the area for the rectangle
			canvas.drawRect(clearRect, paint);
		}
	}

    /**
     * postInvalidate allows this to be called from outside the UI thread.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
        postInvalidate();
    }

}
