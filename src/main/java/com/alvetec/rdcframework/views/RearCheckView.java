/*
 * Draws the back of a sample check, turned a quarter turn so the endorsement area runs along the
 * view's right edge, with a typewriter-style reveal. init picks the colors and takes the
 * endorsement from the first pending item id in DepositModel, or from a default string. onMeasure
 * fixes the height at width / 2.3, and the first onDraw derives the sizes from it. In state STEP1
 * only the first revealedChars characters of the signature appear, in STEP2 the wrapped
 * endorsement is revealed the same way, and in other states both are drawn in full. TypeAnimator
 * advances revealedChars and invalidates every 50 ms.
 */
package com.alvetec.rdcframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.CameraInstructionStates;
import com.alvetec.rdcframework.model.DepositModel;

import deposit.ui2.ThemeColors;

public class RearCheckView extends View {
	// animation fields
	public Paint paint = null;
	/**
	 * Used for all text, so the word widths measured for wrapping match what is drawn.
	 */
	public TextPaint textPaint = null;
	/**
	 * the signature name drawn on the endorsement line
	 */
	public String signatureName = null;
	/**
	 * the endorsement statement
	 */
	public String endorsementText = null;
	public Rect bounds = null;
	public int backgroundColor = 0;
	public int textColor = 0;
	public int lineColor = 0;
	public int handwritingColor = 0;

	public Typeface helveticaFont = null;
	public Typeface cursiveFont = null;
	public Typeface casualFont = null;

	public int width = 0;
	public int height = 0;
	public float strokeWidth = 0.0f;

	public float smallTextSize = 0.0f;
	public float nameTextSize = 0.0f;
	public float signatureTextSize = 0.0f;
	public float lineSpacing = 0.0f;
	// typing animation
	public String animationText = "";
	/**
	 * animationState - determines the current state of the check drawing. the view must be redrawn if this value
	 * is changed
	 */
	public CameraInstructionStates animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;
	/**
	 * Number of characters revealed so far; only TypeAnimator increments it, and nothing here
	 * resets it.
	 */
	public int revealedChars = 0;
	/*
	 * handle typewriter animation
	 */
	public final Handler handler = new Handler();
	/**
	 * A single instance that reposts itself through the handler for every tick.
	 */
	public final TypeAnimator typeAnimator = new TypeAnimator();

	public RearCheckView(Context context) {
		super(context);
		init(context);
	}

	public RearCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RearCheckView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public final void init(Context context) {
		ThemeColors model = ThemeColors.ThemeHolder.shared;
		DepositModel deposit = DepositModel.getInstance();
		textColor = Color.LTGRAY;
		backgroundColor = ContextCompat.getColor(context, R.color.rdcRearCheckBackground);
		lineColor = Color.LTGRAY;
		handwritingColor = ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting);

		helveticaFont = Typeface.create("Helvetica", Typeface.NORMAL);
		cursiveFont = Typeface.create("cursive", Typeface.NORMAL);
		casualFont = Typeface.create("casual", Typeface.NORMAL);

		/*
		 * some processing to set endorsement text
		 */
		signatureName = "John Hancock";
		// Read once at construction; later changes to pendingItemIds do not reach the view.
		endorsementText = "" + String.format("%s", (deposit.pendingItemIds.size() > 0 ? deposit.pendingItemIds.get(0) 
				: getContext()
				.getResources().getString(R.string.rdc_endorsement_instruction_default)));

		// One density unit in pixels, used for the outline and for the endorsement lines.
		strokeWidth = 1 * model.getScreenDensity(context);
	}

	/**
	 * Does not invalidate; the reveal only shows on redraws, such as the ones TypeAnimator
	 * triggers.
	 */
	public void setAnimationState(CameraInstructionStates animationState) {
		this.animationState = animationState;
	}
	
	/**
	 * determine how long the type animations will last, based on the most recently provided
	 * base text input
	 * 
	 * @return the longest animation time, in ms
	 */
	public int getAnimationTime() {
		// Time is based on the longer of the two texts, because either one may be the one being
		// revealed.
		int longestStringLength = (endorsementText.length() > signatureName.length() ? 
				endorsementText.length() : signatureName.length());
		// Adds one extra character, and each character takes 50 ms to match the TypeAnimator
		// delay: a 30-character text gives 31 × 50 = 1550 ms.
		return ++longestStringLength * 50;
	}
 
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Get the width of the view
		width = MeasureSpec.getSize(widthMeasureSpec);
		// Calculate the height automatically based on the width
		height = (int) (width / 2.3f);
		// Set the dimensions of the view
		setMeasuredDimension(width, height);
	}

	@Override
	@SuppressLint("DrawAllocation")
	public final void onDraw(Canvas canvas) {
		// Sizes are derived from the measured size once, on the first draw.
		if (paint == null) {
			paint = new Paint();
			textPaint = new TextPaint();
			bounds = new Rect(0, 0, width, height);

			smallTextSize = height * 0.035f;
			nameTextSize = height * 0.06f;
			signatureTextSize = height * 0.12f;
			// The lines run across the rotated width, so their spacing is taken from the width
			// rather than the height.
			lineSpacing = width * 0.05f;
		}
		// Paint the check background
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		canvas.drawRect(bounds, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRect(bounds, paint);

		// After a 90° turn about the origin, a drawing point (x, y) lands at screen (−y, x): x
		// runs down the view's height and negative y runs across its width. So y = −0.92·width is
		// a vertical line at 92% of the width.
		canvas.rotate(90f);
		// Paint check "lines"
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setStrokeWidth(strokeWidth);
		// Four vertical lines at 92%, 87%, 82% and 77% of the width, each one lineSpacing (5% of
		// the width) further left.
		canvas.drawLine(0 + height * 0.02f, -(width * 0.92f), (int) (height * 0.98), -(width * 0.92f), paint);
		canvas.drawLine(0 + height * 0.02f, -(width * 0.92f) + lineSpacing, (int) (height * 0.98),
				-(width * 0.92f) + lineSpacing, paint);
		canvas.drawLine(0 + height * 0.02f, -(width * 0.92f) + lineSpacing * 2, (int) (height * 0.98),
				-(width * 0.92f) + lineSpacing * 2, paint);
		canvas.drawLine(0 + height * 0.02f, -(width * 0.92f) + lineSpacing * 3, (int) (height * 0.98),
				-(width * 0.92f) + lineSpacing * 3, paint);

		// Endorsing statements
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(helveticaFont);
		textPaint.setTextSize(smallTextSize);
		// Sits at 98% of the width, to the right of all four lines.
		canvas.drawText("ENDORSE CHECK HERE", height * 0.02f, -(width * 0.98f), textPaint);
		// Centered along the height, at 75% of the width.
		canvas.drawText("DO NOT WRITE, SIGN, OR STAMP BELOW THIS LINE",
				(height / 2.0f) - textPaint.measureText("DO NOT WRITE, SIGN, OR STAMP BELOW THIS LINE") / 2.0f,
				-(width * 0.75f), textPaint);

		// Paint signature
		float cursorX = 0 + (height * 0.02f) + (signatureTextSize * 0.5f);
		float cursorY = -(width * 0.92f) - (signatureTextSize * 0.15f);
		textPaint.setColor(handwritingColor);
		textPaint.setTypeface(cursiveFont);
		textPaint.setTextSize(signatureTextSize);
		if (animationState != CameraInstructionStates.INSTRUCTION_STATE_STEP1) {
			canvas.drawText(signatureName, cursorX, cursorY, textPaint);
		} else {
			animationText = signatureName;
			// Clamped because revealedChars can grow past the signature length, and substring
			// would throw beyond it.
			if (revealedChars > animationText.length()) {
				revealedChars = animationText.length();
			}
			canvas.drawText(animationText.substring(0, revealedChars), cursorX, cursorY, textPaint);
		}

		// Paint "sign here" statement with user's name
		cursorX = 0 + (height * 0.02f) + (nameTextSize * 0.5f);
		// The endorsement baseline sits one lineSpacing past the signature line, on the second
		// line.
		cursorY = (-(width * 0.92f)) + lineSpacing - (nameTextSize * 0.15f);
		textPaint.setColor(handwritingColor);
		textPaint.setTypeface(casualFont);
		textPaint.setTextSize(nameTextSize);

		int x = 0;
		int y = 0;
		// The translation lets the wrap loop use local x and y starting at 0; restore removes it
		// afterward.
		canvas.save();
		canvas.translate(cursorX, cursorY);

		// True in every state except STEP2, where characters are gated by revealedChars.
		Boolean animationResolved = animationState != CameraInstructionStates.INSTRUCTION_STATE_STEP2;

		int charColorIndex = 0;
		animationText = endorsementText;

		// wrapped text with inline reveal
		{
			TextPaint currentPaint = textPaint;
			String animText = animationText;
			String newStr = " ";
			String[] words = animText.split(" ");
			for (String str : words) {
				float strWidth = currentPaint.measureText(str);
				// A word that would pass 90% of the height moves to the next line, one lineSpacing
				// further left on screen.
				if (x + strWidth > (height * 0.90f)) {
					x = 0;
					y += lineSpacing;
				}
				char[] strChars = str.toCharArray();
				// draw the word one char at a time, skipping chars not yet revealed
				for (int i = 0; i < strChars.length; ++i) {
					newStr = "" + strChars[i];
					// Hidden characters advance neither x nor the index, but spaces always do; for
					// "ab cd ef" with revealedChars 5, indexes 0 to 5 cover "ab cd " and "ef" is
					// skipped.
					if (charColorIndex <= revealedChars || animationResolved) {
						canvas.drawText(newStr, x, y, currentPaint);
						x += currentPaint.measureText(newStr);
						charColorIndex++;
					}
				}

				newStr = " ";
				canvas.drawText(newStr, x, y, currentPaint);
				x += currentPaint.measureText(newStr);
				charColorIndex++;
			}
		}

		canvas.restore();
		super.onDraw(canvas);
	}

	/*
	 * class to run animations
	 */
	private class TypeAnimator implements Runnable {
		@Override
		public void run() {
			// When the handler runs on the UI thread, the redraw requested here happens after run
			// returns, so it shows the incremented count.
			invalidate();
			// Reposting stops once revealedChars reaches animationText's length; onDraw leaves
			// animationText holding the endorsement text.
			if (revealedChars < animationText.length()) {
				handler.postDelayed(typeAnimator, 50);
			}
			++revealedChars;
		}
	}
}
