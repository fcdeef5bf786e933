/*
 * Bundles an icon resource, optional message text and background color integer.
 */
package app.ui.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class IconMessageModel(
    @DrawableRes val iconResourceId: Int,
    val message: String?,
    @ColorInt val backgroundColor: Int
)
