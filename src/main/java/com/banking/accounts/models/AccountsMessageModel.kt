/*
 * Describes a message shown on the accounts screen by its type and optional text. The type
 * supplies a string key, a title string resource and an icon resource.
 */
package com.banking.accounts.models

import com.banking.R

class AccountsMessageModel(
    //Each type has its own title and icon
    val type: AccountsMessageType,
    val text: String?
) {
    /**
     * Starts false; nothing in this class sets it.
     */
    var dismissed: Boolean = false

    enum class AccountsMessageType(
        val type: String,
        val titleResourceId: Int,
        val drawableResourceId: Int
    ) {
        NO_ACCOUNTS(
            "NO_ACCOUNTS",
            R.string.no_accounts_message_title,
            R.drawable.ic_no_eligible_accounts
        ),
        HIDDEN_ACCOUNTS(
            "HIDDEN_ACCOUNTS",
            R.string.hidden_accounts_message_title,
            R.drawable.ic_accounts_hidden
        ),
        ERROR(
            "ERROR",
            R.string.accounts_error_message_title,
            R.drawable.error_icon
        ),
        /**
         * DEFAULT uses the retry prompt as its title and shares ERROR's icon.
         */
        DEFAULT(
            "DEFAULT",
            R.string.please_try_again,
            R.drawable.error_icon
        )
    }
}
