package theme

import app.links.DialogAction

/**
 * The standard action button style: the theme's button colour with its button text colour.
 */
object DefaultDialogStyle : DialogAction {
    override fun backgroundColor(): Int = app.theme.ThemeColors.getButtonColor()

    override fun textColor(): Int = app.theme.ThemeColors.getButtonTextColor()
}
