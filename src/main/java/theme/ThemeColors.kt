package theme

import android.graphics.Color
import app.banking.PrefsStore

/**
 * The institution's theme colours under the names the screens use. The base colours come from
 * [app.theme.ThemeColors] (preference value, bundled colour resource as default); the roles
 * below map onto them: primary (bars, headers), text on primary (the bank's header text colour,
 * icons on bars), secondary (accent), text (primary text and foreground on light), plus
 * background, divider, card and header text colours kept under their own preference keys.
 */
object ThemeColors {

    private const val KEY_BACKGROUND = "background_color"
    private const val KEY_DIVIDER = "divider_color"
    private const val KEY_CARD = "card_color"
    private const val KEY_TINT_OVERRIDE = "tint_override_color"
    private const val KEY_HEADER_TEXT = "header_text_color"

    // ---- primary (bars, headers, theme colour) ----
    @JvmStatic fun getPrimaryColor(): Int = app.theme.ThemeColors.getPrimaryColor()
    @JvmStatic fun primaryColor(): Int = getPrimaryColor()
    @JvmStatic fun primary(): Int = getPrimaryColor()
    @JvmStatic fun getThemeColor(): Int = getPrimaryColor()
    @JvmStatic fun getDefaultColor(): Int = getPrimaryColor()
    @JvmStatic fun defaultColor(): Int = getPrimaryColor()
    @JvmStatic fun getHeaderColor(): Int = getPrimaryColor()
    @JvmStatic fun getHeaderBackgroundColor(): Int = getPrimaryColor()
    @JvmStatic fun headerBackgroundColor(): Int = getPrimaryColor()
    @JvmStatic fun getTitleBackgroundColor(): Int = getPrimaryColor()
    @JvmStatic fun getToolbarColor(): Int = app.theme.ThemeColors.getActionBarColor()
    @JvmStatic fun toolbarColor(): Int = getToolbarColor()
    @JvmStatic fun toolbarBackground(): Int = getToolbarColor()
    @JvmStatic fun toolbarBackgroundColor(): Int = getToolbarColor()
    @JvmStatic fun getToolbarBackgroundColor(): Int = getToolbarColor()
    @JvmStatic fun getNavigationBarColor(): Int = getToolbarColor()
    @JvmStatic fun getSectionHeaderColor(): Int = app.theme.ThemeColors.getSectionHeaderColor()

    @JvmStatic val COLOR_THEMED_BACKGROUND: Int
        get() = getPrimaryColor()

    // ---- content drawn on the primary colour ----
    @JvmStatic fun getOnPrimaryColor(): Int = getHeaderTextColor()
    @JvmStatic fun getHeaderTextColor(): Int = PrefsStore.getIntOrDefault(Color.WHITE, KEY_HEADER_TEXT)
    @JvmStatic fun getToolbarContentColor(): Int = app.theme.ThemeColors.getActionBarTextColor()
    @JvmStatic fun toolbarContentColor(): Int = getToolbarContentColor()
    @JvmStatic fun toolbarTextColor(): Int = getToolbarContentColor()
    @JvmStatic fun toolbarIconColor(): Int = getToolbarContentColor()
    @JvmStatic fun toolbarForegroundColor(): Int = getToolbarContentColor()
    @JvmStatic fun getToolbarForegroundColor(): Int = getToolbarContentColor()

    @JvmStatic val COLOR_ON_THEMED_BACKGROUND: Int
        get() = getOnPrimaryColor()

    // ---- secondary / accent ----
    @JvmStatic fun getAccentColor(): Int = app.theme.ThemeColors.getSecondaryColor()
    @JvmStatic fun accentColor(): Int = getAccentColor()
    @JvmStatic fun accent(): Int = getAccentColor()
    @JvmStatic fun secondaryColor(): Int = getAccentColor()
    @JvmStatic fun getTertiaryColor(): Int = app.theme.ThemeColors.getButtonColor()
    @JvmStatic fun tertiaryColor(): Int = getTertiaryColor()
    @JvmStatic fun getIconColor(): Int = getAccentColor()
    @JvmStatic fun getIconTint(): Int = getAccentColor()
    @JvmStatic fun getIconTintColor(): Int = getAccentColor()
    @JvmStatic fun favoriteTintColor(): Int = getAccentColor()

    /** A tint set by the institution over the defaults, or -1 when there is none. */
    @JvmStatic fun getTintOverride(): Int = PrefsStore.getIntOrDefault(-1, KEY_TINT_OVERRIDE)

    // ---- text ----
    @JvmStatic fun getPrimaryTextColor(): Int = app.theme.ThemeColors.getPrimaryTextColor()
    @JvmStatic fun getForegroundColor(): Int = getPrimaryTextColor()
    @JvmStatic fun getTextColor(): Int = app.theme.ThemeColors.getSecondaryTextColor()
    @JvmStatic fun textColor(): Int = getTextColor()
    @JvmStatic fun getDefaultTextColor(): Int = getTextColor()
    @JvmStatic fun getButtonTextColor(): Int = app.theme.ThemeColors.getButtonTextColor()

    // ---- surfaces ----
    @JvmStatic fun getBackgroundColor(): Int = PrefsStore.getIntOrDefault(Color.WHITE, KEY_BACKGROUND)
    @JvmStatic fun backgroundColor(): Int = getBackgroundColor()
    @JvmStatic fun background(): Int = getBackgroundColor()
    @JvmStatic fun getDefaultBackgroundColor(): Int = getBackgroundColor()
    @JvmStatic fun getCardColor(): Int = PrefsStore.getIntOrDefault(getBackgroundColor(), KEY_CARD)
    @JvmStatic fun getDividerColor(): Int = PrefsStore.getIntOrDefault(Color.LTGRAY, KEY_DIVIDER)
}
