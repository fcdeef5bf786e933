package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.Utils
import app.session.SessionManager

/**
 * Primitive accessors to simple and commonly used session data.
 */
object AccountQueries : Repository() {

    /**
     * Gets the user id, extracted from [SessionManager].
     */
    fun getCurrentUserId(): String =
        SessionManager.getInstance().productGuid ?: error(
            "[getCurrentUserId] should only be accessed from a " +
                "logged in context."
        )

    /**
     * Gets the Financial Institution Id.
     */
    fun getFiid(): String? =
        Utils.getStringForId(R.string.fiid).replace(
            "DI",
            "0"
        )

    /**
     * Gets the open accounts of a specific type.
     */
    fun getOpenAccountsOfType(type: Account.AccountTypeEnum): List<Account> {
        // If no account details container is in the session, an empty list is returned rather than
        // an error.
        val accountDetails = SessionManager.getInstance().getDataContainer(
            AccountDetailsDataContainer::class.java.name
        ) as AccountDetailsDataContainer? ?: return emptyList()
        // The status must equal "OPEN" exactly, including case. Accounts of the right type with
        // any other status are excluded.
        return accountDetails.list.filter { account ->
            account.accountTypeEnum == type && account.accountStatus == "OPEN"
        }
    }
}
