/*
 * Supplies a fixed corner radius that ignores the bounds of the shape.
 */
package app.ui.clicks

import android.graphics.RectF
import com.google.android.material.shape.CornerSize

class ConstantCornerSize4(val radius: Float) : CornerSize {

    /**
     * The rect is ignored, so corners stay the same size at any view size.
     */
    override fun getCornerSize(rect: RectF): Float {
        return radius
    }
}
