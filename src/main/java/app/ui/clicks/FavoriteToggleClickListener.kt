/*
 * Toggles an account's favorite state from its right-hand icon. On each click it flips isFavorite
 * on the model, tints or clears the icon, and updates its content description to match. It then
 * hands the changed model to the callback.
 */
package app.ui.clicks

import android.graphics.PorterDuff
import android.view.View
import com.banking.R
import com.banking.accounts.ui.IconTitleIconView
import theme.ThemeColors
import com.banking.accounts.models.IconTitleIconModel

class FavoriteToggleClickListener(
    val iconTitleIconModel: IconTitleIconModel,
    val iconTitleIconView: IconTitleIconView,
    val onRightIconSelected: (IconTitleIconModel) -> Unit,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val binding = iconTitleIconView.binding
        val isFavorite = iconTitleIconModel.isFavorite
        // The branch reads the state before flipping it: a favorite loses its tint and becomes
        // unfavorited, and a non-favorite gets the accent tint.
        if (isFavorite) {
            binding.rightIcon.clearColorFilter()
            val content_desc = iconTitleIconView.getResources()
                .getString(R.string.unfavorited_account_label)
            binding.rightIcon.setContentDescription(content_desc)
            iconTitleIconModel.isFavorite = false
        } else {
            val color = ThemeColors.accentColor()
            binding.rightIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            val content_desc = iconTitleIconView.getResources()
                .getString(R.string.favorited_account_label)
            binding.rightIcon.setContentDescription(content_desc)
            iconTitleIconModel.isFavorite = true
        }
        // The callback runs after the model is mutated, so it receives the new isFavorite value.
        onRightIconSelected(iconTitleIconModel)
    }
}
