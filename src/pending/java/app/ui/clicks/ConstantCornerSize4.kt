package app.ui.clicks

import android.graphics.RectF
import shapes.CornerRadiusProvider

class ConstantCornerSize4(val radius: Float) : CornerRadiusProvider {

    override fun radiusFor(rect: RectF): Float {
        return radius
    }
}
