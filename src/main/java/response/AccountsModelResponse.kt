package response

import com.banking.accounts.models.AccountsMessageModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ActionModel
import state.RegDDTextState

/**
 * One update of the accounts widget, published by the accounts state manager: the accounts
 * response and, depending on the update, the Reg DD text, the message card or the utility card.
 */
class AccountsModelResponse {
    var accounts: AccountsResponseModel? = null
    var regDDText: RegDDTextState? = null
    var message: AccountsMessageModel? = null
    var utility: ActionModel? = null

    /** The accounts response (name used by the widget's observers). */
    val model: AccountsResponseModel?
        get() = accounts

    /** The message card (name used by the state manager). */
    val accountsMessageModel: AccountsMessageModel?
        get() = message
}
