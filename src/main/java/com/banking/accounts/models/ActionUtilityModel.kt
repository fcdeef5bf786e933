package com.banking.accounts.models

import com.banking.core.models.response.ActionModel

/**
 * An action link or utility button of an account card: the action offered (null when the card
 * has none) and the id of the account it is for.
 */
data class ActionUtilityModel(
    val action: ActionModel?,
    val accountId: String?
)
