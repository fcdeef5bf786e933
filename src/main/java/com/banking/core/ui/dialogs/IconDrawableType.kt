package com.banking.core.ui.dialogs

import com.banking.bankinglibrary.R

/**
 * Icons a dialog can show: the drawable and, where the drawable is tinted, the colour resource
 * of its tint. Dialogs pass [resourceId] in their arguments and find the type again from it.
 */
enum class IconDrawableType(val resourceId: Int, val tintColor: Int?) {
    ALERT_ICON(R.drawable.icon_dialog_alert, R.color.core_warning_color),
    ERROR_ICON(R.drawable.error_icon, null),
    INFO_ICON(R.drawable.icon_info_svg, null),
    SUCCESS_ICON(R.drawable.ic_blue_checkmark, null)
}
