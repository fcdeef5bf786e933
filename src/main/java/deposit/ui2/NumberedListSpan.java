/*
 * Leading-margin span that reserves a fixed indent on every line of its paragraph. On the first
 * line only, it draws a one-based number and a period in either the normal or the highlight
 * colour. The paint's colour is swapped only while drawing that number.
 */
package deposit.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import java.util.Locale;

public final class NumberedListSpan implements LeadingMarginSpan {
	public final int indent;
	public final int number;
	public final boolean highlighted;
	public final int normalColor, highlightColor;

	public NumberedListSpan (int indent, int number, boolean highlighted, int normalColor, int highlightColor) {
		this.indent = indent;
		this.number = number;
		this.highlighted = highlighted;
		this.normalColor = normalColor;
		this.highlightColor = highlightColor;
	}

	// ------------------------------------------------------------------------------------------

	@Override
	public final void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
		CharSequence text, int start, int end, boolean first, Layout layout) {

		// Changes the shared Paint's colour for the margin only; it is restored afterwards.
		int oldColor = p.getColor();
		p.setColor(highlighted ? highlightColor : normalColor);

		if (first) { // Draw the text on the first line only
			// number is zero-based, so 0 draws "1." and 4 draws "5.". Locale.US keeps the digits
			// ASCII whatever the device locale.
			String text2 = String.format(Locale.US, "%d%s", number + 1, ".");
			// Drawn at the margin's x on the first line's baseline, using the paint's current size
			// and typeface.
			c.drawText(text2, x, baseline, p);
		}
		p.setColor(oldColor);
	}

	// ------------------------------------------------------------------------------------------

	@Override
	public final int getLeadingMargin(boolean first) {
		// The same indent is used for first and wrapped lines, so continuation lines align with
		// the first line's text.
		return indent;
	}
}
