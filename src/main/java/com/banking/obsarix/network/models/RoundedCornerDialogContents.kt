/*
 * Carries the id, icons, texts and style for one rounded-corner dialog. dialogId, title, summary
 * and primaryButtonText have no defaults and must be passed, though null is allowed.
 */
package com.banking.obsarix.network.models

import com.banking.core.ui.dialogs.IconDrawableType

import app.links.DialogAction

data class RoundedCornerDialogContents(
    val dialogId: Int?,
    val icon: IconDrawableType? = null,
    val customIconResId: Int? = null,
    val customIconSizeResId: Int? = null,
    val title: String?,
    val summary: String?,
    val primaryButtonText: String?,
    val secondaryButtonText: String? = null,
    val style: DialogAction? = null,
)
