package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Show/hide toggle of an account preference row: a tap asks the provider for the new state and
 * shows it as the selected state.
 */
class ShowHideAccountImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** Toggles the account's visibility and returns the new state. */
    interface CheckedProvider {
        fun isChecked(): Boolean
    }

    private var provider: CheckedProvider? = null

    fun setListener(listener: CheckedProvider?) {
        provider = listener
        setOnClickListener(if (listener == null) null else OnClickListener {
            isSelected = listener.isChecked()
        })
        isClickable = listener != null
    }
}
