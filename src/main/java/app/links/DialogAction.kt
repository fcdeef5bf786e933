package app.links

/**
 * Style of an action button (dialog buttons, primary screen buttons): the colours a
 * [com.banking.core.ui.widgets.Button] takes when it is given this style.
 */
interface DialogAction {
    /** Background colour of the button (ARGB). */
    fun backgroundColor(): Int

    /** Text colour of the button (ARGB). */
    fun textColor(): Int
}
