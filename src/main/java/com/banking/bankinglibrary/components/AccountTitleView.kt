/*
 * Shows an account's title in one styled text view inflated into this LinearLayout. The init block
 * inflates the layout, finds the text view and styles it, and setAccountViewModel fills it in
 * later.
 */
package com.banking.bankinglibrary.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.tab.components.TextView
import fonts.FontLoader
import app.accounts.details.AccountDetails

class AccountTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    val accountNameView: TextView

    init {
        View.inflate(context, R.layout.account_title_view, this)

        accountNameView = findViewById(R.id.account_title_account_name_text_view)
        accountNameView.setTextAppearance(R.style.account_list_primary_text)
        accountNameView.typeface = FontLoader.getTypeface(context, 11)
    }

    /**
     * Sets titleText as both the visible text and the content description, so screen readers
     * announce the same title.
     */
    fun setAccountViewModel(accountViewModel: AccountDetails) {
        accountNameView.run {
            text = accountViewModel.titleText
            contentDescription = accountViewModel.titleText
        }
    }
}
