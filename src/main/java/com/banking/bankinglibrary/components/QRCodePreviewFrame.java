package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Defines the area on the screen where the the frame should be for QR Code Scans
 *
 */
public final class QRCodePreviewFrame extends View
{
	public final Paint framePaint;

	/**
	 * Standard constructor, instantiates the Paint object
	 * @param context for the scanner to be drawn
	 * @param attrs other attribs from view call
	 */
	public QRCodePreviewFrame(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Standard Method Override to draw the box.
	 * @param canvas to be drawn on
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// All sizes are integers, so the divisions truncate.
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		//frame is 5/8 of the canvas, centered
		int frameWidth = width * 5 / 8;
		// Example: on a 800x1000 canvas the frame is 500x625, with its top-left corner at (150,
		// 187).
		int frameHeight = height * 5 / 8;
		int leftPoint = (width - frameWidth) / 2;
		int topPoint = (height - frameHeight) / 2;

		Rect topRectangle = new Rect(leftPoint, topPoint, leftPoint + frameWidth, topPoint + frameHeight);

		Paint paint = this.framePaint;

		//add transparent shade to the other portions
		paint.setColor(0x60000000);

		//top
		canvas.drawRect(0, 0, width, topRectangle.top, paint);
		//left side

		canvas.drawRect(0, topRectangle.top, topRectangle.left, topRectangle.bottom + 1, paint);
		//right side

		canvas.drawRect(topRectangle.right + 1, topRectangle.top, width, topRectangle.bottom + 1, paint);
		//bottom

		canvas.drawRect(0, topRectangle.bottom + 1, width, height, paint);
	}
}
