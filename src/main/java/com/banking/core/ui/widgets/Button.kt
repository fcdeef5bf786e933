package com.banking.core.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.links.DialogAction
import com.google.android.material.button.MaterialButton

/**
 * The app's action button: takes its colours from a [DialogAction] style, and is switched on and
 * off with [enable] / [disable] (a disabled button is dimmed and ignores taps).
 */
open class Button @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    fun setStyleProvider(style: DialogAction) {
        backgroundTintList = ColorStateList.valueOf(style.backgroundColor())
        setTextColor(style.textColor())
    }

    fun enable() {
        isEnabled = true
        alpha = ENABLED_ALPHA
    }

    fun disable() {
        isEnabled = false
        alpha = DISABLED_ALPHA
    }

    private companion object {
        const val ENABLED_ALPHA = 1.0f
        const val DISABLED_ALPHA = 0.5f
    }
}
