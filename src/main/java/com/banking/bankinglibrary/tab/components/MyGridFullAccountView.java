/*
 * Draws a clickable label on a plate 140×30 dp in size, with rounded top corners and a small
 * triangular tab at one lower corner, filled with a gradient from the FI colour. The inherited
 * text is drawn on top of the plate. onDraw builds the plate path and paint lazily and caches them
 * in shadowPath and shadowPaint. onSizeChanged and onTouchEvent clear shadowPaint, so the next
 * draw rebuilds the plate from the current position, ratios, padding and colours. updateRatios
 * picks the corner proportions by orientation, and setFiColor fills the two gradient colours.
 * While the view is pressed, an overlay is drawn and a Handler clears the pressed state shortly
 * afterwards.
 */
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
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;


public class MyGridFullAccountView extends TextView {

	/**
	 * Only TextViewDrawLinearGradient (3) makes onDraw paint anything; any other value leaves
	 * onDraw drawing nothing, not even the inherited text.
	 */
	public int drawType = 3;
	/**
	 * Held per instance, so nulling it makes this view rebuild its path and paint on its next
	 * draw.
	 */
	public Paint shadowPaint;
	public Path shadowPath;
	
	/**
	 * Pixel sizes of the tab, recomputed at each rebuild as plate size times ratio. Example,
	 * landscape at density 1: (int)(30 × 0.2413793) = 7 and (int)(140 × 0.0738255) = 10.
	 */
	public int cornerHeight;
	public int cornerWidth;
	
	public Handler pressHandler;
	
	/**
	 * Set at each rebuild to points 3 px inside corners f and c.
	 */
	public final Point anchorPointA = new Point();
	public final Point anchorPointB = new Point();
	
	/**
	 * These defaults equal the portrait branch of updateRatios, which every constructor calls.
	 */
	public float heightRatio = 0.23333333f;
	public float widthRatio = 0.08888889f;
	
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	
	public int position = RIGHT;
	/**
	 * Read once at construction; every dp size in onDraw is multiplied by it. Density 2 gives a
	 * 280×60 px plate.
	 */
	public final float density = getResources().getDisplayMetrics().density;
	
	/**
	 * Static, so it is shared by all instances: the first view to draw creates it with its own
	 * text size, flags and typeface, and later views reuse those settings.
	 */
	public static Paint textPaint;
    public final Rect textBounds = new Rect();
	
	public int fiColor = getResources().getColor(R.color.FI_Color);
	public int gradientStartColor;
	public int gradientEndColor;
	
	/**
	 * Every constructor does the same three steps after the super call: choose orientation ratios,
	 * make the view clickable so presses reach onTouchEvent, and derive the gradient colours from
	 * fiColor.
	 */
	public MyGridFullAccountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		updateRatios();
		
		this.setClickable(true);
		setFiColor(fiColor); 
	}

	public MyGridFullAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		updateRatios();
		setClickable(true);
		setFiColor(fiColor);
	}

	public MyGridFullAccountView(Context context) {
		super(context);
		
		updateRatios();
		setClickable(true);
		setFiColor(fiColor);
	}

	public final void updateRatios(){
		if (Utils.isLandscape()){
			heightRatio = 0.2413793f;
			widthRatio = 0.0738255f;
		}
		else{
			heightRatio = 0.23333333f;
			widthRatio = 0.08888889f;
		}
	}
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh){
		// The plate size is fixed in dp, but padding may differ after a resize, so the cached
		// plate is dropped.
		shadowPaint = null;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setDrawType(int type){
		drawType = type;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event){
		// Runs on every touch event, moves included, so the plate is rebuilt and redrawn as the
		// pressed state changes.
		shadowPaint = null;
		this.invalidate();
		return super.onTouchEvent(event);
	}
	
	@Override
	public final void onDraw(Canvas canvas){
	
		if (drawType == TextViewDrawLinearGradient){

			String text = "";
		    Rect tr;
			
			if(shadowPaint == null || shadowPath == null)
			{

				// The plate size ignores the view's measured width and height; only the padding
				// positions it.
				final int width = (int) (140 * density);
				final int height = (int) (30 * density);
				
				// Padding is already in pixels, so it is used as is.
				final int y = getPaddingTop();
				final int x = getPaddingLeft();

				cornerHeight = (int)(height * heightRatio);
				cornerWidth = (int)(width * widthRatio);
				
				// The shader set below replaces this colour when filling.
				shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				shadowPaint.setStrokeWidth(1);
				shadowPaint.setColor(fiColor);
				shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				shadowPaint.setAntiAlias(true);

				final Point a = new Point();
				final Point b = new Point();
				final Point c = new Point();
				final Point d = new Point();
				final Point e = new Point();
				final Point f = new Point();
				
				shadowPath = new Path();
				shadowPath.setFillType(Path.FillType.EVEN_ODD);
					
				// Points a–f outline the plate. A position other than LEFT or RIGHT leaves
				// shadowPath with no contour, so nothing is filled.
				switch (position) {
				case LEFT:
					// Tab at the bottom right. At x = y = 0, landscape, density 1: c (140,23), d
					// (130,30), e (130,23), f (0,23). The triangle c-d-e hangs below the body edge
					// e–f, and the bottom-left corner is rounded.
					a.set(x, y);
					b.set(x + width, y);
					c.set(x + width, y + height - cornerHeight);
					d.set(x + width- cornerWidth, y + height);
					e.set(x + width - cornerWidth, y + height - cornerHeight);
					f.set(x, y + height - cornerHeight);
					
					shadowPaint.setShader(new LinearGradient(x, y, x + width,
							y + height, gradientStartColor, gradientEndColor,
							Shader.TileMode.MIRROR));		

					// Each cubic's first control point equals its start, giving 3 px rounded
					// corners; 3 is in pixels and is not scaled by density.
					shadowPath.moveTo(a.x,a.y+3);
					shadowPath.cubicTo(a.x, a.y+3, a.x, a.y, a.x+3, a.y);
					shadowPath.lineTo(b.x-3,b.y);
					shadowPath.cubicTo(b.x-3,b.y, b.x, b.y,b.x,b.y+3);

					shadowPath.lineTo(c.x,c.y);
					shadowPath.lineTo(d.x,d.y);
			        shadowPath.lineTo(e.x,e.y);
			        shadowPath.lineTo(f.x+3,f.y);
			        shadowPath.cubicTo(f.x+3,f.y, f.x, f.y, f.x,f.y-3);
			        shadowPath.lineTo(a.x,a.y+3);		        
					shadowPath.close();
					
					anchorPointA.set((int)(f.x+3), (int)(f.y-3));
					anchorPointB.set((int)(c.x-3), (int)(c.y-3));
					break;
					
				case RIGHT:
					// Tab at the bottom left. With the same numbers: d (10,23), e (10,30), f
					// (0,23). The triangle d-e-f hangs below the body, and the bottom-right corner
					// at c is rounded instead.
					a.set(x, y);
					b.set(x + width, y);
					c.set(x + width, y + height - cornerHeight);
					d.set(x + cornerWidth, y + height - cornerHeight);
					e.set(x + cornerWidth, y + height);
					f.set(x, y + height - cornerHeight);
					
					shadowPaint.setShader(new LinearGradient(x, y, x + width,
							y + height, gradientStartColor, gradientEndColor,
							Shader.TileMode.MIRROR));
					
					shadowPath.moveTo(a.x,a.y+3);
					shadowPath.cubicTo(a.x, a.y+3, a.x, a.y, a.x+3, a.y);
					shadowPath.lineTo(b.x-3,b.y);
					shadowPath.cubicTo(b.x-3,b.y, b.x, b.y,b.x,b.y+3);

					shadowPath.lineTo(c.x,c.y-3);
					shadowPath.cubicTo(c.x,c.y-3,c.x,c.y,c.x-3,c.y);
					shadowPath.lineTo(d.x,d.y);
			        shadowPath.lineTo(e.x,e.y);
			        shadowPath.lineTo(f.x,f.y);
			        	
					shadowPath.lineTo(a.x,a.y+3);
					shadowPath.close();

					anchorPointA.set((int)(f.x+3), (int)(f.y-3));
					anchorPointB.set((int)(c.x-3), (int)(c.y-3));
					
			}
	        }

	        canvas.drawPath(shadowPath, shadowPaint);
	        final float textSize = super.getTextSize();
	        text = super.getText().toString();
	        
	        // Built only once for the class, so text size or typeface changes made after the first
	        // draw do not reach it.
	        if (textPaint == null) {
	           textPaint = new Paint();
	           textPaint.setColor(0);
	           textPaint.setStrokeWidth(0.1f * textSize);
	           textPaint.setTextSize(textSize);
	           textPaint.setFlags(super.getPaintFlags());
	           textPaint.setTypeface(super.getTypeface());
	        }

	        final Paint p = super.getPaint();
	        // Measured with the view's own paint, not textPaint; only the bounds' height is used,
	        // to place y1.
	        p.getTextBounds(text.toString(), 0, text.length(), textBounds);
	        tr = textBounds;
			
			// Each draw while pressed fills the plate again in the pressed colour and posts
			// setPressed(false) 30 ms later.
			if(isPressed()){
	        	// draw a path for the pressed state
	        	Paint pathPaint = new Paint();
	        	pathPaint.setColor(getResources().getColor(R.color.hololight_pressed_color));
	        	canvas.drawPath(shadowPath, pathPaint);
	        
	        	// Created lazily on the thread running onDraw, so the callback runs on that
	        	// thread's looper.
	        	if(pressHandler == null)
	        		pressHandler = new Handler();
	        	
	        	pressHandler.postDelayed(() -> setPressed(false), 30);
	        }
			

			// Example: density 2, width 300 px, height 60 px, text bounds height 20 px gives x1 =
			// 300 and y1 = 80.
			final float x1 = 0.5f * density * super.getWidth();
			final int height = super.getHeight();
			final float y1 = 0.5f * density * (height + tr.height());
			canvas.drawText(text, x1, y1, textPaint);
			
	         // The inherited text is drawn shifted 1 px down; save/restore keeps the translation
	         // from affecting later drawing on this canvas.
	         canvas.save();
	         canvas.translate(0.0f, 1.0f);
	         super.onDraw(canvas);
	         canvas.restore();
			
		}
	}
	
	public static final int TextViewDrawLinearGradient = 3;

	/**
	 * The cache is not cleared here, so the new side appears at the next rebuild after a resize or
	 * touch.
	 */
	public void setPosition(final int position) {
		this.position = position;
	}

	/**
	 * Example: 0x80336699 gives red 0x33, green 0x66 and blue 0x99, with alpha forced to 0xFF, so
	 * 0xFF336699. Start and end colours are equal, so the gradient is one opaque colour. Takes
	 * effect at the next plate rebuild.
	 */
	public void setFiColor(final int color) {
		this.fiColor = color;

		final int redValue = (color >> 16) & 0xFF;
		final int blueValue = (color >> 0) & 0xFF;
		final int greenValue = (color >> 8) & 0xFF;

		final int alpha = 0xFF;

		gradientEndColor = gradientStartColor = Color.argb(alpha, redValue, greenValue, blueValue);
	}
	
	/**
	 * Like setPosition, new ratios are only read at the next plate rebuild.
	 */
	public void setRatio(float h, float w){
		heightRatio = h;
		widthRatio = w;
	}
}
