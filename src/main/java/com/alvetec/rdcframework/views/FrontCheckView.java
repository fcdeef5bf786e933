/*
 * Draws a sample check front whose handwritten fields are recolored and boxed according to a
 * CameraInstructionStates value. onMeasure fixes the height at width / 2.3. The first onDraw turns
 * that size into text sizes, line positions, field rectangles and scaled bitmaps, and later draws
 * reuse them. Each draw paints the background and border, then the printed lines and labels, then
 * the sample handwriting colored per field by setPaintColor. It then adds the boxes from
 * setHighlights, and last the MICR strip and the optional footer image. The preview flag switches
 * to a black-on-white palette and drops the footer image, and a changed animationState shows only
 * after the view is invalidated.
 */
package com.alvetec.rdcframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.CameraInstructionStates;

import deposit.ui2.ThemeColors;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FrontCheckView extends View {

	/**
	 * animationState - determines the current state of the check drawing. the view must be redrawn if this value is changed
	 */
	public CameraInstructionStates animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;
	public Context context = null;
	public ThemeColors model = null;
	/**
	 * When true, the background and text are drawn black on white and the footer image is skipped;
	 * onDraw reads it on every draw, while init uses it once to pick textColor, backgroundColor
	 * and borderColor.
	 */
	public boolean preview = false;
	public int backgroundColor = 0;
	public int textColor = 0;
	public int borderColor = 0;

	public int width = 0;
	public int height = 0;
	/**
	 * Screen density factor from ThemeColors, used as the one-unit stroke width in pixels.
	 */
	public float density = 0f;
	public Typeface helveticaFont;
	public Typeface casualFont;
	public Typeface cursiveFont;
	/**
	 * Null until the first onDraw; its null check gates the one-time layout, and nothing here
	 * resets it, so the geometry is not recomputed after the first draw.
	 */
	public Paint paint = null;

	public float smallTextSize = 0.0f;
	public float mediumTextSize = 0.0f;
	public float textSize = 0.0f;
	public float largeTextSize = 0.0f;
	public float signatureTextSize = 0.0f;
	/**
	 * Scratch offset reused for several unrelated purposes; every use assigns it first, so its
	 * value between uses means nothing.
	 */
	public float spacing = 0.0f;

	public float line1Y = 0.0f;
	public float line2Y = 0.0f;
	public float line3Y = 0.0f;
	public float leftMargin = 0.0f;
	public float rightEdge = 0.0f;
	/**
	 * Left edge of the amount and date boxes: rightEdge minus four line spacings.
	 */
	public float amountX = 0.0f;
	/**
	 * how much to space the lines of the check
	 */
	public float lineSpacing = 0.0f;

	/**
	 * Rectangles built once on the first draw; setHighlights fills a subset of them depending on
	 * the state.
	 */
	public Rect bounds = null;
	public Rect amountBox = null;
	public Rect payeeBox = null;
	public Rect dateBox = null;
	public Rect signatureBox = null;
	public Rect amountLine = null;
	public Rect dateLine = null;
	public Rect micrBox = null;

	public Bitmap micrBitmap = null; // MICR line graphic
	public Bitmap checkImage = null;
	/**
	 * Today's date, formatted once in init and not refreshed afterward.
	 */
	public String dateText;

	/**
	 * defines which field to refer to in setPaintColor
	 */
	public enum FrontInstructionField {
		PAYEE, AMT, SIGNATURE, DATE
	}

	/**
	 * Used when the view is created in code, so the preview flag is passed in directly instead of
	 * coming from layout attributes.
	 */
	public FrontCheckView(Context context, boolean isPreview) {
		super(context);
		this.preview = isPreview;
		init(context);
	}

	// In order to use an AttributeSet, we need to override two additional constructors
	@SuppressLint("ResourceType")
	public FrontCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Obtain view preview attribute from layout file
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrontCheckView);
		// Index 0 of the FrontCheckView styleable is read as the preview flag; the array is
		// recycled only after the read.
		this.preview = a.getBoolean(0, false);
		a.recycle();
		init(context);
	}

	public FrontCheckView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Obtain view preview attribute from layout file
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrontCheckView);
		this.preview = a.getBoolean(0, false);
		a.recycle();
		init(context);
	}

	/**
	 * Must run after preview is set, because the colors are chosen from it once here; a later
	 * setIsPreview changes only what onDraw reads from preview directly.
	 */
	public final void init(Context context) {
		this.context = context;
		this.model = ThemeColors.ThemeHolder.shared;
		this.textColor = (preview ? Color.BLACK : Color.DKGRAY);
		this.backgroundColor = (preview ? Color.WHITE : ContextCompat.getColor(context, R.color.rdcColorCheckBackground));
		this.borderColor = (preview ? Color.BLACK : Color.LTGRAY);
		// Stroke widths in onDraw are multiples of this value: one unit for normal outlines and
		// three for the green border.
		this.density = 1 * model.getScreenDensity(context);
		this.helveticaFont = Typeface.create("Helvetica", Typeface.NORMAL);
		this.casualFont = Typeface.create("casual", Typeface.NORMAL);
		this.cursiveFont = Typeface.create("cursive", Typeface.NORMAL);

		Calendar cal = Calendar.getInstance(java.util.Locale.getDefault());
		// Locale.US keeps the M/d/yyyy digits and separators the same whatever the device locale
		// is.
		SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy", java.util.Locale.US);
		this.dateText = formatter.format(cal.getTime());
	}

	/**
	 * Does not invalidate; the caller must request a redraw for the new state to appear.
	 */
	public void setAnimationState(CameraInstructionStates animationState) {
		this.animationState = animationState;
	}

	public CameraInstructionStates getAnimationState() {
		return this.animationState;
	}

	/**
	 * Only the preview reads in onDraw follow this change; colors already chosen in init keep
	 * their earlier values.
	 */
	public void setIsPreview(boolean preview) {
		this.preview = preview;
	}

	public boolean getIsPreview() {
		return this.preview;
	}

	/* 
	 * We need to override onMeasure() and make sure that our view has the correct aspect ratio
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Get the width of the view
		width = MeasureSpec.getSize(widthMeasureSpec);
		// Calculate the height automatically based on the width
		height = (int) (width / 2.3f);
		// Set the dimensions of the view
		setMeasuredDimension(width, height);
	}

	/**
	 * Layout values depend on width and height from onMeasure, so measurement has to happen before
	 * the first draw.
	 */
	@Override
	@SuppressLint("DrawAllocation")
	public final void onDraw(Canvas canvas) {
		// Build up the appearance of the view if we haven't done so yet
		if (paint == null) {
			// Build up the drawing paint and reference variables
			// so we don't have to re-create them each draw.
			paint = new Paint();
			// Built from the measured size; with a width of 1000, height is (int)(1000 / 2.3) =
			// 434.
			bounds = new Rect(0, 0, width, height);

			// All text sizes and line spacing scale with the height; at height 434, textSize is
			// 26.04 and lineSpacing is 43.4.
			smallTextSize = height * 0.04f;
			mediumTextSize = height * 0.05f;
			textSize = height * 0.06f;
			largeTextSize = height * 0.08f;
			lineSpacing = height * 0.10f;
			signatureTextSize = height * 0.12f;

			line1Y = height * 0.45f;
			line2Y = height * 0.60f;
			line3Y = height * 0.85f;
			leftMargin = width * 0.03f;
			rightEdge = width * 0.98f;
			// At width 1000, rightEdge is 980, so amountX = 980 − 4 × 43.4 = 806.4.
			amountX = rightEdge - (4 * lineSpacing);
			
			spacing = lineSpacing * 0.15f;

			amountBox = new Rect((int) amountX, (int) ((int) (line1Y + spacing) - lineSpacing - spacing),
					(int) rightEdge, (int) (line1Y + spacing));

			// Five text heights make room for the "Pay to the / Order of" label, so the payee box
			// starts after it.
			spacing = textSize * 5;

			payeeBox = new Rect((int) (leftMargin + spacing), (int) (line1Y - largeTextSize),
					(int) (width * 0.70f), (int) (line1Y));
			dateBox = new Rect((int) amountX, (int) (line1Y - largeTextSize),
					(int) rightEdge, (int) (line1Y));
			signatureBox = new Rect((int) leftMargin, (int) (line2Y - largeTextSize),
					(int) amountX, (int) (line2Y));
			// Covers the right-hand line at line3Y, where the cursive signature is drawn.
			amountLine = new Rect((int) (width * 0.50f), (int) (line3Y - lineSpacing),
					(int) rightEdge, (int) (line3Y));
			// Covers the band just above the date line, which sits at 22% of the height.
			dateLine = new Rect((int) (width * 0.62f), (int) ((int) (height * 0.22f) - largeTextSize),
					(int) (amountX), (int) (height * 0.22f));
			// Band from 88% to 97% of the height, around where the MICR bitmap is drawn.
			micrBox = new Rect((int) (width * 0.09f), (int) (height * 0.88f), (int) (width * 0.71f),
					(int) (height * 0.97f));
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first decode reads only the resource's dimensions, so the aspect ratio is
				// known without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(), R.drawable.rdc_micr, options);
				float imgHeight = options.outHeight;
				float imgWidth = options.outWidth;
				float imgRatio = imgWidth / imgHeight;

				/* Scale the images to be rendered */
				float scaledImgWidth = 0.6f * width;

				// The height follows the resource's aspect ratio; for example, an 800 × 50
				// resource at width 1000 becomes 600 × 37.
				float scaledImgHeight = scaledImgWidth / imgRatio;

				Bitmap micrSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.rdc_micr);
				micrBitmap = Bitmap.createScaledBitmap(micrSource, (int) scaledImgWidth, (int) scaledImgHeight, false);
				
				// The footer image is scaled to 15% of the view width, keeping its aspect ratio.
				if (model.footerImage != null && !preview) {
					float checkImgHeight = model.footerImage.getHeight();
					float checkImgWidth = model.footerImage.getWidth();
					float checkImgRatio = checkImgWidth / checkImgHeight;
					float checkScaledWidth = 0.15f * width;
					float checkScaledHeight = checkScaledWidth / checkImgRatio;
					checkImage = Bitmap.createScaledBitmap(model.footerImage, (int) checkScaledWidth,
							(int) checkScaledHeight, false);
				}
			} catch (Exception e) {
				// A failure in decoding or scaling is only logged; the affected bitmap stays null,
				// and its draw below is skipped.
				e.printStackTrace();
			}
		}
		// Paint the check background
		paint.setStyle(Paint.Style.FILL);
		paint.setColor((preview ? Color.WHITE : backgroundColor));
		canvas.drawRect(bounds, paint);
		paint.setStyle(Paint.Style.STROKE);
		// State ordinal 4 replaces the dark one-unit outline with a green border three density
		// units wide.
		if (animationState.ordinal() != 4) {
			paint.setColor(Color.DKGRAY);
			paint.setStrokeWidth(density);
			canvas.drawRect(bounds, paint);
		} else {
			/*
			 * thick green border
			 */
			paint.setColor(Color.GREEN);
			paint.setStrokeWidth(density * 3.0f);
			canvas.drawRect(bounds, paint);
		}
		// Paint the check "lines" (border lines)

		paint.setStyle(Paint.Style.STROKE);
		// The outline code above may have changed the stroke width, so it is reset before drawing
		// the check lines.
		paint.setColor(borderColor);
		paint.setStrokeWidth(density);

		spacing = textSize * 5; // region 1
		canvas.drawLine(leftMargin + spacing, line1Y, (int) (width * 0.70), line1Y, paint);
		canvas.drawLine(leftMargin, line2Y, (int) (rightEdge - (4 * lineSpacing)), line2Y, paint);
		spacing = textSize * 1.5f; // region 2
		// The memo line starts 1.5 text heights in, leaving room for the "For" label.
		canvas.drawLine(leftMargin + spacing, line3Y, (int) (width * 0.40), line3Y, paint);
		canvas.drawLine(width * 0.50f, line3Y, (int) rightEdge, line3Y, paint);

		// Box around amount
		canvas.drawRect(amountBox, paint);

		// Paint date line
		canvas.drawLine(width * 0.62f, height * 0.22f, amountX, height * 0.22f, paint);

		// This FILL style stays in effect for the highlight rectangles that setHighlights draws
		// later.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(preview ? Color.BLACK : textColor);
		paint.setAntiAlias(true);

		// Check number
		paint.setTypeface(helveticaFont);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(largeTextSize);
		// Right alignment puts the end of the check number at rightEdge.
		canvas.drawText("1234", rightEdge, height * 0.10f, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(textSize);

		// amplify the line height a tad (1.2f)
		float sectionLineHeight = textSize * 1.2f;
		spacing = textSize * 5; // region 1
		canvas.drawText("Pay to the", leftMargin, line1Y - sectionLineHeight, paint);
		canvas.drawText("Order of", leftMargin, line1Y, paint);

		// Dollar amount
		paint.setTextSize(largeTextSize);
		// The dollar sign sits one large text height left of amountX, just outside the amount box.
		canvas.drawText("$", amountX - largeTextSize, line1Y, paint);

		// Dollars
		paint.setTextSize(textSize);
		canvas.drawText(" Dollars", amountX, line2Y, paint);

		canvas.drawText("For", leftMargin, line3Y, paint);

		// Draw payee info
		paint.setTextSize(mediumTextSize);
		canvas.drawText("ROBERT A. WILLIAMS", width * 0.03f, height * 0.10f, paint);
		canvas.drawText("MARY J. WILLIAMS", width * 0.03f, height * 0.10f + smallTextSize * 1.2f, paint);

		paint.setTypeface(helveticaFont);
		paint.setTextSize(smallTextSize);
		canvas.drawText("101 PARK PLACE", width * 0.03f, height * 0.10f + 2 * smallTextSize * 1.2f, paint);
		canvas.drawText("YOURTOWN, USA 12345", width * 0.03f,
				height * 0.10f + 3 * smallTextSize * 1.2f, paint);

		// The "Date" label sits left of the date line, slightly below it.
		canvas.drawText("Date", amountX - 1.4f * textSize, height * 0.22f + 0.6f * textSize, paint);

		paint.setTypeface(casualFont);
		paint.setTextSize(largeTextSize);
		// Handwriting offset of 20% of the large text size, which lifts each entry above its line
		// and insets it from the line's start.
		spacing = largeTextSize * 0.2f;
		// Each handwritten field sets its own color just before it is drawn, since setPaintColor
		// chooses per field.
		setPaintColor(FrontInstructionField.AMT);
		canvas.drawText("10.00", amountX + spacing, line1Y, paint);
		setPaintColor(FrontInstructionField.PAYEE);
		// The payee text starts after the five-text-height label plus twice the handwriting
		// offset, matching where the payee line begins.
		canvas.drawText("Your Name Here ---", spacing * 2.0f + (leftMargin + textSize * 5.0f), line1Y - spacing,
				paint);
		setPaintColor(FrontInstructionField.AMT);
		canvas.drawText("Ten and XX/100 ---", spacing * 2.0f + leftMargin, line2Y - spacing, paint);
		setPaintColor(FrontInstructionField.DATE);
		canvas.drawText(dateText, width * 0.62f + spacing, height * 0.22f - spacing, paint);
		setPaintColor(FrontInstructionField.SIGNATURE);
		// Only the size and typeface change here, so the signature keeps the color chosen just
		// above.
		paint.setTextSize(signatureTextSize);
		paint.setTypeface(cursiveFont);
		canvas.drawText("Robert Williams", width * 0.52f, line3Y - spacing, paint);

		// Highlights go over the handwriting but under the MICR and footer bitmaps, and they leave
		// the paint in the handwriting color.
		setHighlights(canvas);
		// Paint MICR line
		if (micrBitmap != null) {
			canvas.drawBitmap(micrBitmap, width * 0.10f, height * 0.9f, paint);
		}
		// Put checkImg at an offset of 5% of the height.
		if (checkImage != null && !preview) {
			// Centered horizontally, with its top 5% of the height down from the top edge.
			canvas.drawBitmap(checkImage, width / 2f - checkImage.getWidth() / 2f, height * 0.05f, paint);
		}
		super.onDraw(canvas);
	}

	/**
	 * sets the correct scalar color for illustrating each check instruction under the different animation
	 * states.
	 * 
	 * @param field
	 *            - reference the paint color to a certain field
	 */
	private void setPaintColor(FrontInstructionField field) {
		// Each call starts from the handwriting color, so any field not matched below keeps it;
		// ordinals 0 and 4, and any above 7, fall through to default.
		paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting)); // set to handwriting
		// The switch is on the ordinal, so reordering the CameraInstructionStates constants
		// changes which fields turn red.
		switch (animationState.ordinal()) {
		case 1:
			if (field == FrontInstructionField.PAYEE) {
				paint.setColor(Color.RED);
			}
			break;
		case 2:
			if (field == FrontInstructionField.AMT) {
				paint.setColor(Color.RED);
			}
			break;
		case 3:
			if (field == FrontInstructionField.SIGNATURE || field == FrontInstructionField.DATE) {
				paint.setColor(Color.RED);
			}
			break;
		// Ordinals 5 and 6 draw all four fields black.
		case 5:
		case 6:
			if (field == FrontInstructionField.AMT || field == FrontInstructionField.DATE 
					|| field == FrontInstructionField.PAYEE || field == FrontInstructionField.SIGNATURE) {
				paint.setColor(Color.BLACK);
			}
			break;
		// Ordinal 7 marks amount, payee and signature red, while the date turns black.
		case 7:
			if (field == FrontInstructionField.AMT || field == FrontInstructionField.PAYEE
					|| field == FrontInstructionField.SIGNATURE) {
				paint.setColor(Color.RED);
			} else if (field == FrontInstructionField.DATE) {
				paint.setColor(Color.BLACK);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * brightly illustrates the correct check instruction areas
	 * 
	 * @param canvas
	 *            - the canvas to draw the highlights on
	 */
	private void setHighlights(Canvas canvas) {
		// Keyed on the same ordinals as setPaintColor but picks rectangles: 1 fills the payee box,
		// 2 the signature and date boxes, 3 amountLine and dateLine, and 7 five boxes including
		// the MICR band. Other states draw nothing.
		switch (animationState.ordinal()) {
		case 1:
			paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHighlight));
			canvas.drawRect(payeeBox, paint);
			break;
		case 2:
			paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHighlight));
			canvas.drawRect(signatureBox, paint);
			canvas.drawRect(dateBox, paint);
			break;
		case 3:
			paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHighlight));
			canvas.drawRect(amountLine, paint);
			canvas.drawRect(dateLine, paint);
			break;
		case 7:
			paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHighlight));
			canvas.drawRect(amountLine, paint);
			canvas.drawRect(signatureBox, paint);
			canvas.drawRect(dateBox, paint);
			canvas.drawRect(payeeBox, paint);
			canvas.drawRect(micrBox, paint);
			break;
		default:
			break;
		}

		// Every branch ends here, so the shared paint always leaves this method in the handwriting
		// color.
		paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting)); // set to handwriting color
	}
}
