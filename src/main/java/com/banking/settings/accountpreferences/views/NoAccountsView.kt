package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.settings.R

/**
 * Shown by the account preferences screen in place of the list when the user has no account
 * whose preferences can be changed: a title and a summary line.
 */
class NoAccountsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /** The parts of the view. */
    class Binding(val root: LinearLayout, val titleText: TextView, val summaryText: TextView)

    val binding: Binding

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.gravity = Gravity.CENTER
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val summary = TextView(context)
        summary.gravity = Gravity.CENTER
        addView(summary, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        binding = Binding(this, title, summary)
    }

    /** Fills in the default texts and hides the view until the screen finds no accounts. */
    fun setup() {
        binding.titleText.text = resources.getString(R.string.account_preferences_default_no_accounts)
        binding.summaryText.text = resources.getString(R.string.account_preferences_default_no_accounts_summary)
        visibility = GONE
    }
}
