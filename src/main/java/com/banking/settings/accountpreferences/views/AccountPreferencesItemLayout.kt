package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Root of an account preference row (drag handle, name and number, nickname field, show/hide).
 */
class AccountPreferencesItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
