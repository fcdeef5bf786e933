/*
 * Insets a drawable without reporting a minimum size or padding, so the card's padding is not
 * changed by its background.
 */
package card;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class InsetCardDrawable extends InsetDrawable {
    public InsetCardDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    public int getMinimumHeight() {
        return -1;
    }

    public int getMinimumWidth() {
        return -1;
    }

    /**
     * Returning false means the view keeps its own padding.
     */
    public boolean getPadding(Rect rect) {
        return false;
    }
}
